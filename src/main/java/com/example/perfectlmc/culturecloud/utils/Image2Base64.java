package com.example.perfectlmc.culturecloud.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Packs images into one string. Entries are joined by "#####", and each entry is
 * "base64$$$suffix$$$name", for example "...$$$png$$$photo".
 */
public class Image2Base64 {

	/**
	 * @param imageDrrs 图片名字的列表
	 * @param path      图片所在的路径
	 * @return "#####"作为图片信息的分隔符，"$$$"作为图片信息细节的分隔符
	 */
	public static String Images2String4Server(List<String> imageDrrs, String path) {
		// Makes path end with "/" so that each file name can be appended to it.
		if (path.lastIndexOf("/") != path.length() - 1) {//最后不带 /
			path = path + "/";
		}
		String result = "";
		for (String imageDrr : imageDrrs) {
			if (imageDrr.contains(".png") || imageDrr.contains(".jpg") ||
					imageDrr.contains(".PNG") || imageDrr.contains("JPG")) {
				// This assumes a three-letter extension: "photo.png" gives name "photo" and suffix
				// "png".
				String name = imageDrr.substring(0, imageDrr.length() - 4);
				String suffix = imageDrr.substring(imageDrr.length() - 3, imageDrr.length());
				result += "#####" + GetImageStr(path + imageDrr) + "$$$" + suffix + "$$$" + name;
			}
		}
		// Removes the leading "#####" (5 characters) written before the first entry; with no png
		// or jpg name there is none, and "" is returned.
		return result.isEmpty() ? result : result.substring(5, result.length());
	}

	/**
	 * @param imageDrrs 图片完整路径的列表
	 * @return "#####"作为图片信息的分隔符，"$$$"作为图片信息细节的分隔符
	 */
	public static String Images2String4Server(List<String> imageDrrs) {
		String result = "";
		// An empty list, or one with no png or jpg path, returns "".
		if (imageDrrs.size() != 0) {
			for (String imageDrr : imageDrrs) {
				if (imageDrr.contains(".png") || imageDrr.contains(".jpg") ||
						imageDrr.contains(".PNG") || imageDrr.contains("JPG")) {
					// The name is the text between the last "/" and the last ".".
					String name = imageDrr.substring(imageDrr.lastIndexOf("/") + 1, imageDrr.lastIndexOf("."));
					String suffix = imageDrr.substring(imageDrr.lastIndexOf(".") + 1, imageDrr.length());
					result += "#####" + GetImageStr(imageDrr) + "$$$" + suffix + "$$$" + name;
				}
			}
			result = result.isEmpty() ? result : result.substring(5, result.length());
		}

		return result;
	}

	/**
	 * 将图片压缩为JPEG后转为Base64字符串
	 */
	public static String GetImageStr(String imagePath) {
		String result = Base64.encode(bitmapToString(imagePath));
		return result;
	}

	public static byte[] bitmapToString(String filePath) {
		Bitmap bm = null;
		try {
			bm = BitmapUtils.revitionImageSize(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the image cannot be read, an empty byte array is returned. Otherwise the bitmap is
		// compressed at quality 100 and then recycled, so it must not be used afterwards.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bm != null) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bm.recycle();
		}

		return baos.toByteArray();
	}

}
