/*
 * Reads a JSON file into an object of a given class with Gson, and writes an object back to a file
 * as pretty-printed JSON. Reading reports failure by logging and returning null, while writing
 * logs and rethrows as an unchecked exception.
 */
package com.dalverix.project.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtils {

	private static final Logger LOG = LoggerFactory.getLogger(JsonUtils.class);

	/**
	 * Returns null when the file cannot be opened or read; malformed JSON raises Gson's unchecked
	 * parse exception instead, since only IOException is caught here.
	 */
	public static <T> T form(String path, Class<T> type) {

		File file = new File(path);

		try (InputStream resourceAsStream = new FileInputStream(file)) {
			InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
			JsonReader reader = new JsonReader(inputStreamReader);

			Gson gson = new Gson();

			return gson.fromJson(reader, type);

		} catch (IOException e) {
			LOG.error("file :{}", path, e);
		}

		return null;
	}

	public static void save(String path, Object t) {

		File file = new File(path);

		try {
			// only succeeds when the file already exists
			InputStream resourceAsStream = new FileInputStream(file);
			InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
			new JsonReader(inputStreamReader).close();

			Gson gson = new GsonBuilder().setPrettyPrinting().create();

			String json = gson.toJson(t);

			// Reparses the serialized text and prints the resulting tree again through the
			// pretty-printing Gson.
			JsonParser jp = new JsonParser(); // from gson
			JsonElement je = jp.parse(json);
			String  prettyJsonString = gson.toJson(je);

			// The existing file is removed and an empty one created before the text is written
			// with the platform default encoding.
			file.delete();

			file.createNewFile();

			FileUtils.writeStringToFile(file, prettyJsonString);

		} catch (IOException e) {
			LOG.error("file :{}", path, e);
			throw new RuntimeException("file :" + path, e);
		}
	}

}
