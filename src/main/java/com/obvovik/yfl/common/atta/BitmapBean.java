/*
 * Holds one batch of chosen images: their decoded bitmaps, two lists of path strings, a caller-set
 * flag, and a temporary path prefix. The lists are public and can be swapped through the setters,
 * while clearAll empties them in place.
 */
package com.obvovik.yfl.common.atta;

import android.graphics.Bitmap;

import com.obvovik.yfl.utils.DateUtils;

import java.util.ArrayList;

public class BitmapBean{
	
	public ArrayList<Bitmap> listBitmap=new ArrayList<Bitmap>();
	public ArrayList<String> listOldDir=new ArrayList<String>();
	public ArrayList<String> listNewDir=new ArrayList<String>();
	/**
	 * Computed once at construction from the current time in DEFAULT_DATE_FILE_FORMAT, and it ends
	 * with "/".
	 */
	private String tempPath=DateUtils.getCurrentTimeInString(DateUtils.DEFAULT_DATE_FILE_FORMAT)+"/";
	private String flag;
	

	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public ArrayList<Bitmap> getListBitmap() {
		return listBitmap;
	}

	public void setListBitmap(ArrayList<Bitmap> listBitmap) {
		this.listBitmap = listBitmap;
	}

	
	public ArrayList<String> getListOldDir() {
		return listOldDir;
	}

	public void setListOldDir(ArrayList<String> listOldDir) {
		this.listOldDir = listOldDir;
	}

	public ArrayList<String> getListNewDir() {
		return listNewDir;
	}
	
	
	/**
	 * Returns 0 after setListNewDir(null) instead of throwing.
	 */
	public int getListNewDirSize() {
		return listNewDir==null?0:listNewDir.size();
	}

	public void setListNewDir(ArrayList<String> listNewDir) {
		this.listNewDir = listNewDir;
	}
	

	
	/**
	 * Empties the current list objects without replacing them, so any code holding a reference
	 * sees the lists empty. tempPath and flag keep their values, and null lists are skipped.
	 */
	public void clearAll(){
		if(listBitmap!=null){
			listBitmap.clear();
		}		
		if(listOldDir!=null){
			listOldDir.clear();
		}
		if(listNewDir!=null){
			listNewDir.clear();
		}		
	}
}
