package com.syvero.baby.utils;

import java.io.File;

public class FileUtil {

	/**
	 * 重命名文件
	 * @param path 文件目录
	 * @param oldname  原来的文件名
	 * @param newname 新文件名
	 */
	public static boolean renameFile(String path,String oldname,String newname){
		boolean duo = false;
		if(!oldname.equals(newname)){//新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile=new File(path+"/"+oldname);
			File newfile=new File(path+"/"+newname);
			if(!oldfile.exists()){
				return duo;//重命名文件不存在
			}
			if(newfile.exists()){//若在该目录下已经有一个文件和新文件名相同，则先删除该文件
				MyLog.d(newname+"已经存在！");
				newfile.delete();
			}
			// True only when the rename happened.
			duo = oldfile.renameTo(newfile);
		}else{
			MyLog.d("新文件名和旧文件名相同...");
		}
		return duo;
	}
}
