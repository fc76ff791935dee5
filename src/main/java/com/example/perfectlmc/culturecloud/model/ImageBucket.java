/*
 * Holds a named group of ImageItem entries, with a count that starts at 0.
 */
package com.example.perfectlmc.culturecloud.model;

import java.util.List;

/**
 * 照片集实体类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
