package com.soldador.sdk;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Robolectric has no Android Keystore: this in-memory one stands for it, with the calls the SDK makes. */
public class TestKeystore extends Provider {
	private static final Map<String, Key> keys = new HashMap<String, Key>();

	private TestKeystore() {
		super("AndroidKeyStore", "1", "in-memory Android Keystore for tests");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	static synchronized void install() {
		if (Security.getProvider("AndroidKeyStore") == null) {
			Security.addProvider(new TestKeystore());
		}
	}

	public static class Generator extends KeyGeneratorSpi {
		private String alias;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException();
		}

		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException();
		}

		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[32];
			new SecureRandom().nextBytes(bytes);
			SecretKey key = new SecretKeySpec(bytes, "AES");
			synchronized (keys) {
				keys.put(alias, key);
			}
			return key;
		}
	}

	public static class Store extends KeyStoreSpi {
		public Key engineGetKey(String alias, char[] password) {
			synchronized (keys) {
				return keys.get(alias);
			}
		}

		public boolean engineContainsAlias(String alias) {
			synchronized (keys) {
				return keys.containsKey(alias);
			}
		}

		public boolean engineIsKeyEntry(String alias) {
			return engineContainsAlias(alias);
		}

		public Enumeration<String> engineAliases() {
			synchronized (keys) {
				return Collections.enumeration(keys.keySet());
			}
		}

		public int engineSize() {
			synchronized (keys) {
				return keys.size();
			}
		}

		public void engineLoad(InputStream stream, char[] password) {
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineDeleteEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}
	}
}
