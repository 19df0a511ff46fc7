// Replacement for the HMS agent's pay signer: the request's non-empty fields but sign,
// sorted by name as name=value joined by &, signed SHA256withRSA with a base64 PKCS#8 key.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
	// Returns the base64 signature, or null where the key can't be used.
	public static String calculateSignString(PayReq req, String privateKey) {
		try {
			Map<String, String> params = new TreeMap<>();
			for (Field field : PayReq.class.getFields()) {
				Object value = field.get(req);
				if (value != null && !value.toString().isEmpty() && !field.getName().equals("sign")) {
					params.put(field.getName(), value.toString());
				}
			}
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
			}
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}
}
