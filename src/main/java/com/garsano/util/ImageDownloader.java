package com.garsano.util;

/**
 * Kept by the friends list beside its ImageLoader; the pictures are downloaded by ImageLoader.
 */
public class ImageDownloader {
}
