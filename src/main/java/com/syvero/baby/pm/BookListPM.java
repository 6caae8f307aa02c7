/*
 * Backs a book catalog screen: it loads a nested catalog, flattens it into top-level and deeper
 * lists, and binds the top-level one as rows. getbookdic shows the last cached Book at once and
 * asks the server for a newer update time. A newer time is posted on the event bus, and update,
 * while this object is registered, fetches and saves the catalog. Clicks go to iBase, which must
 * also implement BookCalalogItemInterface.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.BookCalalogItemInterface;
import com.syvero.baby.model.Book;
import com.syvero.baby.model.Calalog;
import com.syvero.baby.net.HttpHandler;

import control.annotation.Subcriber;

import java.util.ArrayList;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class BookListPM extends BasePM{
	/**
	 * Image URI built from the drawable id.
	 */
	private String background = "drawable://" + R.drawable.booklist;
	private int return_img = R.drawable.icon_return;
	/**
	 * Tag shared by the post in getbookdic and the subscriber on update.
	 */
	private final String UPDATE_BOOK = "UPDATE_BOOK";

	/**
	 * Bound rows; null until a catalog loads, then the same object as list.
	 */
	ArrayList<Calalog> catalogs;
	/**
	 * reserv adds top-level entries here and deeper ones to listData; neither is cleared first.
	 */
	public ArrayList<Calalog> list;
	public ArrayList<Calalog> listData;
	
	Book book ;

	public BookListPM(BaseInterface iBase) {
		super("电子书", View.VISIBLE, iBase);
		catalogs = null;
		list = new ArrayList<Calalog>();
		listData = new ArrayList<Calalog>();
		book = new Book();
	}

	@Override
	public void finishUI() {
		this.iBase.finishUI();
	}
	

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
	
	/**
	 * With a cache, shows it and then checks the version; without one, downloads, shows and stores
	 * the catalog.
	 */
	public void getbookdic(){
		ArrayList<Book> books = MyApp.getDb().queryAll(Book.class);
		//有缓存数据
		if(books != null && !books.isEmpty()){
			// The last row returned is taken as the current book.
			book = books.get(books.size()-1);
			
			String calalog = book.getCatalog();
			JSONArray array = JSON.parseArray(calalog);
			
			reserv(array,0);
			setCatalogs(list);
			((BookCalalogItemInterface)iBase).notifyDataChange();
			
			MyApp.getnet().getReq(String.format("http://api.app-server.example/baby-server/book/%1$d/catalogver", book.getId()), new HttpHandler(){

				@Override
				protected void onReqSuccess(String data) {
					JSONObject obj = JSON.parseObject(data);
					int bookId = obj.getIntValue("bookId");
					long updateTime = obj.getLongValue("updateTime");
					// Only a strictly newer server time triggers a refetch.
					if(book.getUpdateTime() < updateTime){
						//发送更新
						MyApp.getEventBus().post(Integer.valueOf(bookId), UPDATE_BOOK);
					}
				}

				@Override
				protected void onReqFail(int statusCode, byte[] responseBody) {
					
				}
				
			});
		}else{
			MyApp.getnet().getReq(String.format("http://api.app-server.example/baby-server/book/%1$d/catalog", 139), 
					new HttpHandler(){
	
				@Override
				protected void onReqSuccess(String data) {
					JSONObject obj = JSON.parseObject(data);
					book = obj.getObject("book", Book.class);
					JSONArray jsonArray = obj.getJSONArray("catalog");
					// Keeps the raw array on the book so the cached branch can parse it on a later
					// call.
					book.setCatalog(jsonArray.toString());
					reserv(jsonArray,0);
					setCatalogs(list);
					MyApp.getDb().save(book);
					((BookCalalogItemInterface)iBase).notifyDataChange();
				}
	
				@Override
				protected void onReqFail(int statusCode, byte[] responseBody) {
					
				}
			});
		}
	}
	
	/**
	 * Children are added before their parent, so for [{id 1, childrens [{id 2}]}, {id 3}] at level
	 * 0, list gets 1 then 3, listData gets 2, and 1 is marked as having children.
	 */
	private void reserv(JSONArray jsonArray,int level){
		for(int i=0;i<jsonArray.size();i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			Calalog c = new Calalog();
			c.setId(jsonObj.getIntValue("id"));
			c.setParentId(jsonObj.getIntValue("parentId"));
			c.setLevel(level);
			c.setExpanded(false);
			c.setName(jsonObj.getString("name"));
			c.setUrl(jsonObj.getString("url"));
			//确定是否有子节点
			JSONArray array = jsonObj.getJSONArray("childrens");
			// A missing childrens key leaves the flag untouched.
			if(array != null){
				c.setHasChildrens(true);
				reserv(array , level + 1);
			}
			
			if(level == 0){
				list.add(c);
			}else{
				listData.add(c);
			}
		}
	}
	
	public void itemClickCalalog(ItemClickEvent event){
		int position = event.getPosition();
		// Positions index the top-level catalogs, so a catalog must already be loaded.
		Calalog c = catalogs.get(position);
		String bookName = null;
		if(book != null){
			bookName = book.getName();
		}
		((BookCalalogItemInterface)iBase).itemClick(bookName, c.getUrl(), c.getId());
	}
	
	public void show(ClickEvent click){
		iBase.viewClick(click.getView().getId());
	}

	@ItemPresentationModel(CalalogItemPM.class)
	public ArrayList<Calalog> getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(ArrayList<Calalog> catalogs) {
		this.catalogs = catalogs;
	}
	
	public void search(ClickEvent event){
		int id = event.getView().getId();
		iBase.viewClick(id);
	}

	public ArrayList<Calalog> getList() {
		return list;
	}

	public void setList(ArrayList<Calalog> list) {
		this.list = list;
	}

	public ArrayList<Calalog> getListData() {
		return listData;
	}

	public void setListData(ArrayList<Calalog> listData) {
		this.listData = listData;
	}
	
	/**
	 * Only refreshes the database copy; the new catalog shows on the next getbookdic call.
	 */
	@Subcriber(tag = UPDATE_BOOK)
	public void update(Integer bookId){
		MyApp.getnet().getReq(String.format("http://api.app-server.example/baby-server/book/%1$d/catalog", bookId), 
				new HttpHandler(){

			@Override
			protected void onReqSuccess(String data) {
				JSONObject obj = JSON.parseObject(data);
				book = obj.getObject("book", Book.class);
				JSONArray jsonArray = obj.getJSONArray("catalog");
				book.setCatalog(jsonArray.toString());
				MyApp.getDb().save(book);
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				
			}
		});
	}

	//注册
	public void register(){
		// Needed for update to receive the UPDATE_BOOK event.
		MyApp.getEventBus().register(this);
	}
	//取消注册
	public void unregister(){
		MyApp.getEventBus().unregister(this);
	}

}
