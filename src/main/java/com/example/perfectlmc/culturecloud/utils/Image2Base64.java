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
	 * @param imageNames 图片名字的列表
	 * @param path      图片所在的路径
	 * @return "#####"作为图片信息的分隔符，"$$$"作为图片信息细节的分隔符
	 */
	public static String Images2String4Server(List<String> imageNames, String path) {
		// Makes path end with "/" so that each file name can be appended to it.
		if (path.lastIndexOf("/") != path.length() - 1) {//最后不带 /
			path = path + "/";
		}
		String result = "";
		for (String imageName : imageNames) {
			if (imageName.contains(".png") || imageName.contains(".jpg") ||
					imageName.contains(".PNG") || imageName.contains("JPG")) {
				// This assumes a three-letter extension: "photo.png" gives name "photo" and suffix
				// "png".
				String name = imageName.substring(0, imageName.length() - 4);
				String suffix = imageName.substring(imageName.length() - 3, imageName.length());
				result += "#####" + GetImageStr(path + imageName) + "$$$" + suffix + "$$$" + name;
			}
		}
		// Removes the leading "#####" (5 characters) written before the first entry; with no png
		// or jpg name there is none, and "" is returned.
		return result.isEmpty() ? result : result.substring(5, result.length());
	}

	/**
	 * @param imagePaths 图片完整路径的列表
	 * @return "#####"作为图片信息的分隔符，"$$$"作为图片信息细节的分隔符
	 */
	public static String Images2String4Server(List<String> imagePaths) {
		String result = "";
		// An empty list, or one with no png or jpg path, returns "".
		if (imagePaths.size() != 0) {
			for (String imagePath : imagePaths) {
				if (imagePath.contains(".png") || imagePath.contains(".jpg") ||
						imagePath.contains(".PNG") || imagePath.contains("JPG")) {
					// The name is the text between the last "/" and the last ".".
					String name = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf("."));
					String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length());
					result += "#####" + GetImageStr(imagePath) + "$$$" + suffix + "$$$" + name;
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
		return Base64.encode(bitmapToBytes(imagePath));
	}

	public static byte[] bitmapToBytes(String filePath) {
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
