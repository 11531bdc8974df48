/*
 * Loads a level JSON asset into a JSONObject. openAsset opens the file through
 * NongTraiActivity.openDecryptedAsset, and readStream copies it into a string in 1024-byte chunks.
 * Malformed JSON surfaces as an unchecked RuntimeException.
 */
package com.peldalor.games.level;

import android.content.res.AssetManager;

import com.peldalor.games.NongTraiActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonAssetReader {
	/**
	 * A read error is swallowed, so the text read before it is returned; bytes are decoded with
	 * the platform default charset.
	 */
	private static String readStream(InputStream stream) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte []buffer = new byte[1024];
		int numRead = 0;
		try {
			while ((numRead = stream.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);
			}
			bos.close();
			stream.close();
		} catch (IOException e) {
		}
		return bos.toString();
	}
	
	public static JSONObject loadJson(AssetManager assets, String fileName) {
		String jsonString = openAsset(assets, fileName);
		JSONObject result;
		try {
			result = new JSONObject(jsonString);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return result;
	}
	
	private static String openAsset(AssetManager assets, String fileName) {
		InputStream stream = null;
		try {
			stream = NongTraiActivity.openDecryptedAsset(assets, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readStream(stream);
	}
}
