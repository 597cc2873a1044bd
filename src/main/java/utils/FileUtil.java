/*
 * Writes and reads whole UTF-8 text files in the app's private storage, through
 * Context.openFileOutput and openFileInput. The file name serves as the only key between a write
 * and a later read. An IOException ends either call without reaching the caller: the write simply
 * returns, and the read returns "".
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Small text files in the app's private storage. */
public class FileUtil
{
	public static void writeToFile(String data, Context context, String fileName)
	{
		try
		{
			// MODE_PRIVATE without MODE_APPEND replaces any earlier content, so each write leaves
			// exactly data in the file.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try
			{
				out.write(data.getBytes(StandardCharsets.UTF_8));
			} finally
			{
				out.close();
			}
		} catch (IOException e)
		{
		}
	}

	/** The file's text, "" when it is missing or unreadable. */
	public static String readFromFile(Context context, String fileName)
	{
		try
		{
			FileInputStream in = context.openFileInput(fileName);
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// read returns -1 at the end of the stream; the loop copies each chunk of up to
				// 1024 bytes until then.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			} finally
			{
				in.close();
			}
		} catch (IOException e)
		{
			return "";
		}
	}
}
