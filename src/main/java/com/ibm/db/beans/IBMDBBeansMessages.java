/*
 * Supplies message patterns by short key for the database beans, with {0} placeholders left for
 * MessageFormat to fill. The key constants are passed to getText, which loads this bundle lazily
 * into the shared static field and returns the pattern for the key.
 */
package com.ibm.db.beans;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message texts for the database beans, looked up by key.
 **/

public class IBMDBBeansMessages extends ListResourceBundle {

  public static String parameterNotDefined = "b1";

  public static String invalidParameterNumber = "b2";

  public static String parameterAlreadyDefined = "b3";

  public static String duplicateParm = "b4";



	public static ResourceBundle bundle=null;

	static Object contents[][]=null;
	public Object[][] getContents()
	{
		// The table is built on the first call and kept in the static field for later calls.
		if (contents==null) 
			contents = new Object[][]
			{
			{parameterNotDefined,"Parameter {0} is not defined."},
			{invalidParameterNumber,"Parameter number {0} is not valid. Parameters are numbered from 1."},
			{parameterAlreadyDefined,"Parameter {0} is already defined."},
			{duplicateParm,"Parameter name {0} is already used by another parameter."}
			};
		return contents;
	}
	public static String getText(String key)
	{
		String returnValue=null;
		// A failed load leaves bundle null, so each later call tries again.
		if (bundle==null)
		{
			try
			{
				bundle=ResourceBundle.getBundle(IBMDBBeansMessages.class.getName(),Locale.getDefault());
			}
			catch (Exception e)
			{
				System.out.println(e);
				System.out.println(IBMDBBeansMessages.class.getName());
				return null;
			}
		}
		try{
			// An unknown key prints the exception and the key, and getText returns null.
			returnValue=bundle.getString(key);
		}
		catch (Exception e)
		{
			System.out.println(e);
			System.out.println(key);
		}
		return returnValue;
	}
}
