/*
 * Stores each sticky note as a text file named "007" plus its creation millis plus ".txt" in a
 * StickyNotes folder on external storage. The note's look (color, text color, size, typeface,
 * lock) is kept as a comma-joined preference value keyed by the same file name. getFileFromFolder
 * lists the files in name order and, through readFromFile and readFromPrefs, turns each into a
 * StickyDataContainer appended to STICKY_CONTENT. That list's index doubles as the note ID and the
 * pager position. create adds a blank note, updateToFile overwrites a note's text, and
 * deleteTextFile removes both the file and its preference entry.
 */
package com.bravivia.stickynote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class Functions {
	/**
	 * Static, so every instance shares the folder; each constructor sets it again and creates the
	 * folder if absent.
	 */
	static File dir;
	File sdcard;
	Context mContext;
	public static String pref_NAME = String.valueOf(R.string.app_pref);
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	StickyDataContainer container;
	/**
	 * getFileFromFolder only appends to this list, so calling it twice on the same instance lists
	 * every note twice.
	 */
	ArrayList<StickyDataContainer> STICKY_CONTENT;
	MyPagerAdapter myPagerAdapter;

	static FilenameFilter FileFilter = new FilenameFilter() {
		
		@Override
		public boolean accept(File file, String filename) {
			return filename.startsWith("007") && filename.endsWith(".txt");
		}
	};

	public Functions(Context context) {
		 mContext = context;
		 myPagerAdapter = new MyPagerAdapter(mContext);
		 prefs = context.getSharedPreferences(context.getString(R.string.app_pref),
	                Context.MODE_PRIVATE);
		 editor = prefs.edit();
		 STICKY_CONTENT = new ArrayList<StickyDataContainer>();
		 sdcard = Environment.getExternalStorageDirectory();
		 dir = new File(sdcard.getAbsolutePath() + "/StickyNotes/");
		if (!dir.exists()) {
		dir.mkdirs();
		}
	}
	public ArrayList<StickyDataContainer> getArraylist(){
		return STICKY_CONTENT;
	}
	void create(){
		// Two calls in the same millisecond pick the same name; the existing file is kept, but the
		// preference entry below is still reset to the defaults.
		String filename = ""+filenamecreator();
		File file = new File(dir, "007"+filename + ".txt");
		if (file.exists()) {
			Log.e("", "Text file already exists.");
		} else {
			try {
					if (file.createNewFile()) {
						FileWriter textFileWriter = new FileWriter(file, false);
						BufferedWriter out = new BufferedWriter(textFileWriter);
						// A single space keeps the file non-empty; readFromFile drops the line
						// break after a lone-space line.
						out.write(" ");
						out.close();
						Toast.makeText(mContext, "New sticky created",
								Toast.LENGTH_LONG).show();
						Log.e("", "Text file was created.");
					} else {
						Log.e("", "Unable to create text file.");
					}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int stickyColor = 0xffffbe00;
		int textColor = Color.BLACK;
		int textSize = 15;
		int typeface = 0;
		 int PageLock = 0;
		// Prefs value is "title,color,textColor,size,typeface,lock", for example
		// "0071400000000000.txt,-16896,-16777216,15,0,0"; readFromPrefs parses the same order.
		String[] defaultSet = { file.getName(), "" + stickyColor, ""+textColor, ""+textSize, ""+typeface, ""+PageLock };
				
		// The key is the file name, which readFromPrefs is later given.
		editor.putString(file.getName(), TextUtils.join(",",defaultSet)).commit();
	}
	public long filenamecreator() {
		Calendar c = Calendar.getInstance();
		long formattedDate = c.getTimeInMillis();
		return formattedDate;
	}
	
	public ArrayList<StickyDataContainer> getFileFromFolder() {
		final File[] listOfFile = dir.listFiles(FileFilter);
		// Names differ only in their millis digits, so names of equal length sort oldest first.
		Arrays.sort(listOfFile);
		// With no notes, a blank one is made and the recursive call reads it into STICKY_CONTENT;
		// the loop below then runs over the empty array and adds nothing.
		if (listOfFile.length == 0) {
			create();
			getFileFromFolder();
		}
		for (int i = 0; i < listOfFile.length; i++) {
			if (listOfFile[i].isFile()) {
				Log.e(getClass().getSimpleName(), getClass().getSimpleName()+"Getfile from folder looping " + listOfFile[i].getName());

				readFromFile(listOfFile[i].getName());
			}
		}
		return STICKY_CONTENT;

	}
	public File fileShare(String Sfilename) {
		File file = new File(dir, Sfilename);
		return file;
	}
	// Read Data from the sticky and save in the container
	public void readFromFile(String Rfilename) {
		// Stays empty if the file is missing or reading fails, so the note is still listed, with
		// no text but with its stored style.
		String contentData = "";
		try {
			File readFile = new File(dir, Rfilename);
			if (readFile.exists())

			{
				BufferedReader br = new BufferedReader(new FileReader(readFile));
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// readLine strips line ends, so one "\n" is put back after every line except a
				// lone space, e.g. lines "a" and "b" read back as "a\nb\n".
				while ((receiveString = br.readLine()) != null) {
					stringBuilder.append(receiveString);
					Log.e(getClass().getSimpleName(), getClass().getSimpleName()+" string "+receiveString);
					// A lone-space line gets no newline, so the single space create() writes comes
					// back without a trailing break.
					if(receiveString.contentEquals(" ")){//if content is empty
					} else{
						stringBuilder.append("\n");
					}
				}

				br.close();
				contentData = stringBuilder.toString();
				
			} else {
				Log.e("", "Unable to read. File may be missing or empty.");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		readFromPrefs(Rfilename, contentData);
		
		
	}
	void readFromPrefs(String fileTitle,String contenData){
		int stickyColor = 0xffffbe00;
		int textColor = Color.BLACK;
		int textSize = 15;
		int typeface = 0;
		int PageLock = 0;
		 String[] defaultSet = { fileTitle, "" + stickyColor, ""+textColor, ""+textSize, ""+typeface, ""+PageLock };
		 // Without an entry the defaults are used; a stored value with fewer than six fields, or a
		 // field that is not a number, throws, and nothing here catches it.
		 String[] data = TextUtils.split(
				   prefs.getString(fileTitle, TextUtils.join(",",defaultSet)), ",");
		 		// The title comes from the stored value, which create sets to the file name.
		 		String s = data[0];
		 		stickyColor = Integer.parseInt(data[1]);
				textColor = Integer.parseInt(data[2]);
				textSize = Integer.parseInt(data[3]);
				typeface = Integer.parseInt(data[4]);
				PageLock = Integer.parseInt(data[5]);
		 		container = new StickyDataContainer();
		        container.setTitle(s);
		        // The ID is the list position the note is about to take.
		        container.setID(STICKY_CONTENT.size());
		        container.setStickyNote(contenData);
		        container.setTextColor(textColor);
		        container.setStickyColor(stickyColor);
		        container.setTextSize(textSize);
		        container.setFontFace(typeface);
		        container.setPageLock(PageLock);
		        
		        
		        Log.d(getClass().getSimpleName(), getClass().getSimpleName()+" "+s);
				STICKY_CONTENT.add(container);
	}
	// Update Data from the sticky
		void updateToFile(String Ufilename, String stickyData) {
			
		
			// Writes only to a file that already exists, replacing its whole text; the style entry
			// is left alone.
			File editFile = new File(dir, Ufilename);
			Log.e("file name to update","" + editFile);

			try {
				if (editFile.exists())

				{
					FileWriter textFileWriter = new FileWriter(editFile, false);
					BufferedWriter out = new BufferedWriter(textFileWriter);
					out.write(stickyData);
					out.close();
					Log.e("", "File was updated. | data= "+stickyData);

				} else {
					Log.e("", "Cannot update. File does not exist.");
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		public void deleteTextFile(String actualFile) {
			try {
				File file = new File(dir, actualFile);

				// The toast shows only when the file was actually deleted; the preference entry
				// below is removed either way.
				if (file.exists()) {
					if (file.delete()) {
						Toast.makeText(mContext,"Sticky removed successfully...", Toast.LENGTH_LONG).show();
						Log.e("", "Text file was deleted!");
					} else {
						Log.e("", "Unable to delete text file.");
					}
				} else {
					Log.e("", "Unable to delete. File does not exist.");
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			STICKY_CONTENT.remove(actualFile);
			editor.remove(actualFile).commit();
			myPagerAdapter.notifyDataSetChanged();

		}
		/**
		 * Positions in STICKY_CONTENT match pager pages; the first equal title wins, and no match
		 * leaves the pager where it was.
		 */
		public void gotoPage(String pageName,ViewPager vP){
			// Scrolls to the page whose title matches pageName
			boolean getOut=false;
			for (int x = 0; x < getArraylist().size(); x++){
				if(STICKY_CONTENT.get(x).getTitle().equals(pageName)){
					vP.setCurrentItem(x, true);
					break;
				}
				if(getOut){
					break;
				}
			}
		}
}
