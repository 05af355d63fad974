/*
 * Supplies the base package's message texts as a list resource bundle keyed by short strings, plus
 * a static lookup that loads the bundle for the default locale once and fetches a text by key.
 * Texts carry numbered placeholders such as {0} for the caller to fill. Load or lookup failures
 * are printed to standard output and give null.
 */
package com.ibm.db.db.base;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message texts for the base database classes, looked up by key.
 **/

public class IBMDBBaseMessages extends ListResourceBundle {

  /**
   * Each key constant pairs with one entry in getContents and is what callers pass to getText.
   */
  public static String inconsistentColumnCount = "s2";

  public static String wrongObjectType = "s3";

  public static String decodeError =  "s4";

  public static String noSearchValue = "s5";

  public static String noInitialContext = "s6";

  public static String unexpectedError = "s7";

  public static String jdbc1 = "s8";

  public static String inconsistentColumnName = "s9";

  public static String keyColumnMustBeSearchable = "s10";

  public static String driverNotFound = "s11";

  public static String malformedUrl = "s12";



	/**
	 * Cached by getText after the first successful load; stays null after a failed load, so the
	 * next call tries again.
	 */
	public static ResourceBundle bundle=null;

	/**
	 * Static, so the table is built once and shared by every instance.
	 */
	static Object contents[][]=null;
	public Object[][] getContents()
	{
		if (contents==null) 
			contents = new Object[][]
			{
			{inconsistentColumnCount,"Cannot fetch result set because column count in meta data is {0} but actual column count is {1}."},
			{wrongObjectType,"Cannot set value for column/parameter {0} because {1} is the wrong object type."},
			{decodeError,"Unable to decode password {0}."},
			{noSearchValue,"Cannot determine search value for column type name {0}.  Assumed searchable = {1}."},
			{noInitialContext,"Cannot connect to the database. Cannot find the the specified initial context factory class: {0}"},
			{unexpectedError,"Unexpected error; {0}"},
			{jdbc1,"The database driver is at the JDBC 1.0 level. Unable to use scrollable ResultSets as requested."},
			{inconsistentColumnName,"Cannot fetch result set because name of column {0} in meta data is {1} but actual column name is {2}."},
			{keyColumnMustBeSearchable,"Column {0} was specified in meta data as a key, but is not a searchable column."},
			{driverNotFound,"Cannot find the class for the specified JDBC driver {0}."},
			{malformedUrl,"String \"{0}\" returned in column {1} is not a valid url."}
			};
		return contents;
	}
	public static String getText(String key)
	{
		String returnValue=null;
		if (bundle==null)
		{
			try
			{
				// Looks up the bundle by this class's own name, so this class serves as the base
				// bundle.
				bundle=ResourceBundle.getBundle(IBMDBBaseMessages.class.getName(),Locale.getDefault());
			}
			catch (Exception e)
			{
				System.out.println(e);
				System.out.println(IBMDBBaseMessages.class.getName());
				return null;
			}
		}
		try{
			// An unknown key such as "s99" throws here; the catch prints it and null is returned.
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
