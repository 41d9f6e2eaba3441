/*
 * Reads SDK preferences stored with encrypted names and values. Each key is encrypted with the
 * AkaCryptoHandler cipher and Base64-encoded to form the stored name. A stored value is
 * Base64-decoded, decrypted, then stripped of its salt prefix. Lookups only find an entry if the
 * cipher gives the same output for the same key every time.
 */
package com.akamai.android.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.akamai.android.sdk.util.AnaUtils;

import javax.crypto.Cipher;

/**
 * Reads from akamai shared preference. At this point only does reading
 */
final class SecurePreferenceReadHandler
{	
    private final SharedPreferences mSharedPreferences;
	private final AkaCryptoHandler mCryptoHandler;
	
	SecurePreferenceReadHandler(Context context)
	{		
		mSharedPreferences = AnaUtils.getSDKSharedPreferences(context);
		mCryptoHandler = new AkaCryptoHandler(context.getApplicationContext());	
	}
	
	private String encrypt(byte[] raw) throws Exception
	{
		Cipher cipher = mCryptoHandler.getCipher(Cipher.ENCRYPT_MODE); 	
		byte[] enc = cipher.doFinal(raw);
		return Base64.encodeToString(enc, Base64.NO_WRAP);
	}
	
	private String decrypt(String enc) throws Exception
	{						    
		// getBytes and new String both use the platform default charset.
		byte[] b64dec = Base64.decode(enc.getBytes(), Base64.NO_WRAP);		    		    			   
		Cipher cipher = mCryptoHandler.getCipher(Cipher.DECRYPT_MODE);
		return new String(cipher.doFinal(b64dec));		
	}	
	
	boolean containsKey(String key) throws Exception
	{
		return mSharedPreferences.contains(encrypt(key.getBytes()));
	}
	
	/**
	 * Expects "salt&value". Everything after the first '&' is returned, and input
	 * without '&' throws.
	 */
	private String stripSalt(String value)
	{
		String[] parts = value.split("&", 2);		
		return parts[1];
	}
	
	boolean getBoolean(String key, boolean defaultValue) throws Exception
	{
		// Any text other than "true", in any case, parses as false.
		return Boolean.parseBoolean(getString(key, Boolean.toString(defaultValue)));	
	}
	
	String getString(String key, String defaultValue) throws Exception
	{		
		final String encKey = encrypt(key.getBytes());
		final String encVal = mSharedPreferences.getString(encKey, defaultValue);
		
		// A missing entry, or a stored string equal to defaultValue, returns defaultValue
		// undecrypted. For example, getBoolean(key, false) with no entry gets back "false".
		if(!encVal.equals(defaultValue))
		{
			return stripSalt(decrypt(encVal));			
		}
		else
		{
			return encVal;
		}
	}	
}
