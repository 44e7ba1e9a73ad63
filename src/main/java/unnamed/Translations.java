package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/** Applies translation based on the locale.
 */
public final class Translations
{
	/** The singleton */
	private static Translations instance;
	/** Here we store key/value pairs for translation. */
	private Hashtable strings;

	/** Private constructor for initializing the instance fields and parse locale setting */
	private Translations()
	{
		strings = new Hashtable();

		String locale;
		try
		{
			// Some platforms may throw or return null here; both fall back to English.
			locale = System.getProperty("microedition.locale");
		} catch (Exception e)
		{
			locale = "en";
		}

		if (locale == null)
		{
			locale = "en";
		}

		if (locale.startsWith("en"))
		{
			locale = "en-US";
		}
		else if (locale.startsWith("de"))
		{
			locale = "de-DE";
		}
		else if (locale.startsWith("fr"))
		{
			locale = "fr-FR";
		}
		else
		{
			// This stream is discarded; the unmodified locale is used for the lookup below.
			getClass().getResourceAsStream("en-US.lng");
		}

		InputStream is;
		InputStreamReader in;
		try
		{
			try
			{
				is = getClass().getResourceAsStream("/resources/translations/" + locale + ".lng");
				in = new InputStreamReader(is, "ISO8859_1");
			} catch (NullPointerException ne)
			{
				is = getClass().getResourceAsStream("/resources/translations/en-US.lng");
				in = new InputStreamReader(is, "ISO8859_1");
			}

			// continue reading entries
			while (true)
			{
				StringBuffer key = new StringBuffer();
				StringBuffer value = new StringBuffer();
				if (readEntry(key, value, in) == -1)
					break;
				strings.put(key.toString(), value.toString());
			}
			in.close();

		} catch (UnsupportedEncodingException he)
		{
			he.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static synchronized Translations getInstance()
	{
		if (instance == null)
			instance = new Translations();
		return instance;
	}

	/** Returns the translation of a string into the current language.
	 * 
	 * @param key the string to be translated
	 * @return the translated string */
	public static String translate(final String key)
	{
		synchronized (getInstance())
		{
			// Unknown keys come back unchanged, so untranslated labels still show.
			String s = (String) getInstance().strings.get(key);
			if (s != null)
				return s;
			return key;
		}
	}

	/** Reads an entry (key:value\n). Returns -1 or 1 and stores value in key and value. 
	 * 
	 * @param key a buffer to write the key to
	 * @param value a buffer to write the corresponding value to
	 * @param in the reader where the entry is read from
	 * @return status value, -1 for end of file, 1 for all normal values */
	private int readEntry(final StringBuffer key, final StringBuffer value, final Reader in)
	{
		try
		{
			char ch;
			while ((ch = (char) in.read()) != '%')
			{
				if (ch == ':')
				{
					while (true)
					{
						// read until newline
						if ((ch = (char) in.read()) == '\n')
							return 1;
						value.append(ch);
					}
				}
				// Characters before ':' form the key, including any leading newline.
				key.append(ch);
			}
			return -1;
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return 1;
	}
}
