/*
 * Shows the book catalog as an expandable tree and opens pages in BookActivity. BookListPM is
 * registered in onCreate, asked for the catalog with getbookdic, and unregistered in onDestroy.
 * notifyDataChange builds a TreeViewAdapter from the PM's list and listData. onItemClick either
 * opens a leaf page or expands or collapses a folder by inserting or removing rows in the
 * adapter's shown elements, drawing children from the full data set.
 */
package com.syvero.baby.ui.book;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BookCalalogItemInterface;
import com.syvero.baby.model.Calalog;
import com.syvero.baby.pm.BookListPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.Util;
import com.syvero.baby.widget.TreeViewAdapter;

import java.util.ArrayList;

public class BookListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BookCalalogItemInterface{
	private TreeViewAdapter adapter;
	ListView booklist;
	BookListPM presentmode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presentmode = new BookListPM(this);
		presentmode.register();
		
		View view  = setContentView(R.layout.activity_boollist, presentmode);
		booklist =(ListView)view.findViewById(R.id.booklist);
		
		presentmode.getbookdic();
	}
	
	public void onResume() {
		super.onResume();
		 booklist.setFocusable(false);
	}
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sends both catalog lists to SearchActivity.
	 */
	public void viewClick(int id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", presentmode.getList());
		bundle.putSerializable("listData", presentmode.getListData());
		Util.intentActivity(this, SearchActivity.class, bundle, false, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presentmode.unregister();
	}

	@Override
	public void itemClick(String bookName, String curUrl, int id) {
		Bundle bundle = new Bundle();
		bundle.putString("bookName", bookName);
		bundle.putString("curUrl",curUrl );
		bundle.putInt("id", id);
		bundle.putSerializable("list", presentmode.getList());
		bundle.putSerializable("listData", presentmode.getListData());
		Util.intentActivity(this, BookActivity.class, bundle,false,false);
	}
	

	@Override
	public void scollTop() {

	}

	@Override
	public void notifyDataChange() {
		// Each data change builds a fresh adapter over the PM's current lists and reattaches the
		// click listener.
		adapter = new TreeViewAdapter(presentmode.list, presentmode.listData, (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		booklist.setOnItemClickListener(this);
		booklist.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Calalog element = (Calalog) adapter.getItem(position);  
        ArrayList<Calalog> elements = adapter.getElements();//新列表  
        ArrayList<Calalog> elementsData = adapter.getElementsData();//原始数据集  

		if (!element.isHasChildrens()) {// 非文件夹,打开网页
			// Highlight is cleared on every shown row first, so only the tapped page stays marked;
			// bookName is passed as null.
			for(Calalog c:elements){
				c.setHighlight(false);
			}
			element.setHighlight(true);
			adapter.notifyDataSetChanged();
			itemClick(null, element.getUrl(), element.getId());
        }else{  
            if (element.isExpanded()) {//需要收起
            	element.setExpanded(false);  
            	ArrayList<Calalog> elementsToDel = new ArrayList<Calalog>();//需要删除的数据集  
                // Descendants are the consecutive rows after position with a greater level,
                // stopping at the first row of the same or lower level. For a level-1 folder at 2
                // with rows 3 and 4 at levels 2 and 3 and row 5 at level 1, rows 3 and 4 go. Each
                // is also marked collapsed, so reopening shows only direct children.
                int i = position + 1;
                while(i < elements.size() && element.getLevel() < elements.get(i).getLevel()){  
                    elements.get(i).setExpanded(false);
                    elementsToDel.add(elements.get(i));  
                    i++;
                }  
                adapter.removeAll(elementsToDel);
            }else{//需要展开  
            	element.setExpanded(true);  
                // Only direct children, whose parentId equals the folder's id, are inserted, right
                // after the folder in listData order; deeper levels stay hidden until their own
                // folder expands.
                int i = 1;  
                for(Calalog e : elementsData){//遍历所有包含数据  
                    if (e.getParentId() == element.getId()) {  
                        adapter.add(position + i,e);  
                        i++;  
                    }                     
                }  
                adapter.notifyDataSetChanged();  
            }  
        }  
	}
}
