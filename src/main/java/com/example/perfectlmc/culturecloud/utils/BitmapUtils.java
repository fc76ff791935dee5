/*
 * Keeps the pick state for an upload in static fields shared by every screen: limit, and
 * selectedPaths, which init clears before a new pick. revitionImageSize decodes a file twice,
 * first only its bounds, then its pixels at a power-of-two reduction.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for upload (camera or album), and decoding a picture at a reduced size.
 */
public class BitmapUtils {

    /** 最多可选的图片数(头像为1张) */
    public static int limit = 1;

    /** 已选图片的文件路径 */
    public static List<String> selectedPaths = new ArrayList<String>();

    /** 解码后图片的最大边长(像素) */
    private static final int MAX_SIZE = 1000;

    /**
     * 清空已选图片
     */
    public static void init() {
        selectedPaths.clear();
    }

    /**
     * 按 2 的幂缩小解码图片, 使宽高都不超过 MAX_SIZE
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // Example: 4000x3000 tries 2 (2000 is still too wide), then 4 (1000x750), which fits. A
        // file that cannot be decoded leaves the sizes negative, so the loop does not run and the
        // second decode returns null.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        // The bounds pass used up the stream, so the file is opened again for the real decode.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
