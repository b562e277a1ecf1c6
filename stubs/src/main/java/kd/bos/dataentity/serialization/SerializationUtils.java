/*
 * Stand-in for the host platform: JSON (through fastjson; decimals come back as BigDecimal) and
 * Base64 of Java serialization.
 */
package kd.bos.dataentity.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {

	public static String toJsonString(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static <T> T fromJsonString(String json, Class<T> type) {
		return JSON.parseObject(json, type);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> fromJsonStringToList(String json, Class<?> type) {
		return (List<T>) JSON.parseArray(json, type);
	}

	public static String serializeToBase64(Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(out)) {
			o.writeObject(obj);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	public static Object deSerializeFromBase64(String base64) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
