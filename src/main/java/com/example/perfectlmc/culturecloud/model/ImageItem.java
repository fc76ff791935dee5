/*
 * Holds one image's id, thumbnail path and full path, plus a selection flag that starts false.
 */
package com.example.perfectlmc.culturecloud.model;

import java.io.Serializable;

/**
 * 照片实体类
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
