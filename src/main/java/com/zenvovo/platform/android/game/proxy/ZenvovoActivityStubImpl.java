/*
 * Connects the game proxy's activity interface to FRobustApi. applicationInit keeps the activity,
 * reads a client key from an XML asset into cKey, then runs doInit on the UI thread to pass that
 * key to FRobustApi.init. It also reports init success to BaseZenvovoGameSdkProxy and registers a
 * logout listener that forwards to the session callback. cKey is shared state, so readConfig must
 * finish before doInit reads it. Most lifecycle hooks are empty, and onResume and onDestroy only
 * log.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {
	private String TAG = getClass().getSimpleName();

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static ZenvovoActivityStubImpl instance;
	
	/**
	 * Set to the activity given to applicationInit.
	 */
	private Activity mContext;

	/**
	 * The second null check runs under the class lock, so two threads that both saw null cannot
	 * each build an instance.
	 */
	public static ZenvovoActivityStubImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoActivityStubImpl.class) {
				if (instance == null) {
					instance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return instance;
	}


	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}
	/**
	 * Stays null until readConfig finds a ckey element; doInit puts it into the init bundle as it
	 * is, even when it is null.
	 */
	private String cKey;

	/**
	 * Reads the client key (clientKey/ckey) from assets/funcellconfig.xml.
	 */
	public void readConfig(Activity context) {
		 // Any failure, including a missing asset or unparsable XML, is only printed, leaving cKey
		 // as it was.
		 //得到文件流
		 try (InputStream file = context.getAssets().open("funcellconfig.xml")) {
	            //创建一个Document建造者工厂
	            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	            //创建Document建造者
	            DocumentBuilder builder = factory.newDocumentBuilder();
	            //建造Document
	            Document document = builder.parse(file);
	            //获取xml文件的根结点
	            Element root = document.getDocumentElement();
	            //获取根结点的所有子节点
	            NodeList items = root.getChildNodes();
	            //循环遍历所有子节点
	            for (int i = 0; i < items.getLength(); i++) {
	                // Only direct children of the root are scanned, so a clientKey element nested
	                // any deeper is ignored.
	                Node item = items.item(i);
	                //判断是否为元素类型
	                if(item.getNodeType() == Node.ELEMENT_NODE){
	                    Element element = (Element)item;
	                    if(element.getNodeName().equals("clientKey")){
	                    	NodeList clientKeyNode = element.getChildNodes();
	                    	// For example, <root><clientKey><ckey>abc</ckey></clientKey></root>
	                    	// sets cKey to "abc"; if several ckey elements match, the last one
	                    	// wins.
	                    	for (int j = 0; j < clientKeyNode.getLength(); j++) {
	                    		Node clientKeyitem = clientKeyNode.item(j);
	                    		//判断是否为元素类型
	                    		if(clientKeyitem.getNodeType() == Node.ELEMENT_NODE){
	                    			Element elementclinetKey = (Element)clientKeyitem;
	                    			if(elementclinetKey.getNodeName().equals("ckey")){
	                    				// getTextContent keeps any surrounding whitespace, so the
	                    				// key is stored exactly as written.
	                    				cKey = elementclinetKey.getTextContent();
	                    			}
	                    		}
	                    	}
	                    }
	                }
	            }
	        }catch(Exception e){
	            System.err.println(e);
	        }
		
	}
	
	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onResume(final Activity act) {
		// Logged at error level, so it shows up even under strict log filters.
		Log.e(TAG, "****invoke--onResume");
	}

	@Override
	public void onPause(final Activity activity) {
		
	}

	@Override
	public void onStop(final Activity activity) {
		
	}

	@Override
	public void onDestroy(final Activity activity) {
		Log.e(TAG, "****invoke--onDestroy");
	}

	@Override
	public void onRestart(final Activity activity) {
		
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		
	}

	@Override
	public Object callFunction(Activity activity, String funName,
			Object... params) {
		// No function names are handled, so every call returns null.
		return null; 
	}

	@Override
	public void applicationInit(final Activity act, 
			final IZenvovoInitCallBack initCallBack,
			final IZenvovoSessionCallBack sessionCallBack,
			IZenvovoPayCallBack payCallBack) {
		Log.e(TAG, "****invoke--applicationInit");
		this.mContext = act;
		// Runs synchronously before the UI-thread task is scheduled, so cKey is already filled
		// when doInit reads it.
		readConfig(act);
		// runOnUiThread runs the task at once when called on the UI thread; from any other thread
		// it posts the task to run later.
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				doInit(act, initCallBack);

			}
		});

		// Success is reported here without waiting on any result from FRobustApi.init.
		BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(act, initCallBack);
		FRobustApi.getInstance().setLoginOutListener(new LoginOutListener() {
			@Override
			public void onLoginOut(int code, JSONObject data) {
				Log.e(TAG, "****logout success");
				BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(sessionCallBack);
			}

		});
	}

	private void doInit(final Activity act, 
			final IZenvovoInitCallBack initCallBack) {
		// The bundle carries only the client key under the name ckey.
		Bundle mBundle=new Bundle();
		mBundle.putString("ckey",cKey);
		FRobustApi.init(act, mBundle);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

	
}
