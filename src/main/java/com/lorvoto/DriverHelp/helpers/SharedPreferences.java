/*
 * Static wrapper around one private Android preferences file named myPrefs. Every getter and
 * setter fetches that file from GlobalApplication.context, and each setter writes one key with
 * commit, which blocks until the write finishes and whose success result is dropped. Location
 * values are stored as Gson JSON strings, and the String constants name the keys. The class shares
 * its simple name with android.content.SharedPreferences, which is why the framework type is
 * always written out in full.
 */
package com.lorvoto.DriverHelp.helpers;

import android.location.Location;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.google.gson.Gson;

public class SharedPreferences {

	private SharedPreferences() {}

	/**
	 * These values are the stored key names, so changing one leaves data saved under the old name
	 * unread.
	 */
	public static final String IS_LOGINED = "is_logined";
	public static final String USER_ID = "user_id";
	public static final String PHONE = "phone";
	public static final String NAME = "name";
	public static final String VISIBLE_ON_MAP = "visible_on_map";
	public static final String GET_KLITCH_FROM_PAY = "get_klitch_from_pay";
	public static final String GET_KLITCH_FROM_NO_ONE = "get_klitch_from_no_one";
	public static final String GET_KLITCH_FROM_ALL = "get_klitch_from_all";
	public static final String HINT_SEARCH_ANALOG = "hint_search_analog";
	public static final String HINT_SHOW_ANALOG = "hint_show_analog";
	public static final String HINT_SHOWN = "hint_shown";
	public static final String HINT_SHOWED = "hint_showed";

	public static final String RADIUS_MAP = "radius_map";


	public final static String DEVICE_ID = "device_id";
	public final static String LAST_FIXED_LAT = "last_fixed_lat";
	public final static String LAST_FIXED_LNG = "last_fixed_lng";
	public final static String GCM_REGISTRATION_ID = "gcm_registration_id";
	public final static String APP_VERSION = "app_version";
	public final static String OFFER_HELP_MADE = "offer_help_made";
	public final static String CURRENT_LOCATION = "current_location";
	public final static String FIRST_START = "first_start";
	public final static String X_Temp_Salt = "x_temp_salt";
	public final static String X_KEY_HASH = "x_key_hash";

	public static void putLocation(String key, Location value){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = myPrefs.edit();
		Gson gson = new Gson();
		// Gson writes the fields of Location by reflection. A null value is written as the text
		// null, which getLocation reads back as null.
		String location = gson.toJson(value);
		prefsEditor.putString(key, location);
		prefsEditor.commit();
	}

	public static void putBoolean(String key, boolean value){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getBoolean(String key){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		// A missing key reads as false, so an unset flag and a stored false look the same.
		return myPrefs.getBoolean(key, false);
	}

	public static void putInteger(String key, Integer value){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = myPrefs.edit();
		// The parameter is boxed, so passing null throws NullPointerException when putInt unboxes
		// it; putLong behaves the same way.
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}

	public static Integer getInteger(String key){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		return myPrefs.getInt(key, 0);
	}

	/**
	 * Reinterprets the stored long as the bits of a double, so it round-trips only values saved
	 * with putLong(key, Double.doubleToRawLongBits(d)). A missing key gives bits 0, which is 0.0,
	 * and a plain stored 1 comes back as Double.MIN_VALUE, about 4.9E-324.
	 */
	public static Double getLong(String key){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		return Double.longBitsToDouble(myPrefs.getLong(key, 0));
	}

	public static void putString(String key, String value){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	public static String getString(String key){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		return myPrefs.getString(key, "");
	}

	public static void putLong(String key, Long value){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putLong(key, value);
		prefsEditor.commit();
	}

	public static Location getLocation(String key){
		android.content.SharedPreferences myPrefs = GlobalApplication.context.getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// A missing key hands Gson an empty string, for which fromJson returns null; malformed
		// JSON under the key makes Gson throw JsonSyntaxException.
		return gson.fromJson(myPrefs.getString(key, ""), Location.class);
	}

	public static final String MODEL_ID = "model_id";

	static public final String SAVED_ID_MARK = "saved_id_mark";
	static public final String SAVED_ID_MODEL = "saved_id_model";

	/**
	 * These are two separate keys despite the similar names: startCount and countStart are
	 * different strings.
	 */
	static public final String START_COUNT = "startCount";
	static public final String COUNT_START = "countStart";

	static public final String EXIST_ANALOGS = "exist_analogs";

}
