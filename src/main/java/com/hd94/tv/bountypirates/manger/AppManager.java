/*
 * Process-wide singleton that holds data loaded elsewhere for later screens: advert and home-page
 * JSON, the current game type, shop items, videos and several system-config entries. Every field
 * is public and starts null, so callers may use the getters and setters or the fields directly.
 * Nothing here loads or validates the values, and the setters store the given reference as is.
 */
package com.hd94.tv.bountypirates.manger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hd94.tv.bountypirates.avobject.AVShopItem;
import com.hd94.tv.bountypirates.avobject.AVSysConfig;
import com.hd94.tv.bountypirates.avobject.AVVideo;

import java.util.List;

public class AppManager {
	private static AppManager appManager;
	//广告
    public JSONArray jsonAdvert = null;
    //正在玩的游戏类型
    public String gameType;
    //首页游戏分类
    public JSONObject jsonGame;
    //首页list
    public JSONObject jsonTop;
    //商品
    public List<AVShopItem> shopItems;//商品
    //应用视频
    public List<AVVideo> videos;
    // 客户端下载地址
    public AVSysConfig clientDownloadUrl;
    // 客户端版本号
    public AVSysConfig clientVersionCode;
    // 游戏的答题时间
    public AVSysConfig answerTimeLimit;
    //最小提现点数
    public AVSysConfig withdrawLeastValue;
    //最大提现点数
    public AVSysConfig withdrawMaxValue;
    
    /**
     * synchronized makes the lazy creation happen at most once even when several threads call
     * first at the same moment; every later call still takes the lock.
     */
    public static synchronized AppManager getInstance() {
        if (appManager == null) {
			appManager = new AppManager();
		}
        return appManager;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public JSONObject getJsonGame() {
        return jsonGame;
    }

    public void setJsonGame(JSONObject jsonGame) {
        this.jsonGame = jsonGame;
    }

    public JSONObject getJsonTop() {
		return jsonTop;
	}

    public void setJsonTop(JSONObject jsonTop) {
		this.jsonTop = jsonTop;
	}

	public List<AVShopItem> getShopItems() {
		return shopItems;
	}

	public void setShopItems(List<AVShopItem> shopItems) {
		this.shopItems = shopItems;
	}

	//获取广告信息
	public JSONArray getJsonAdvert() {
		return jsonAdvert;
	}

	public void setJsonAdvert(JSONArray jsonAdvert) {
		this.jsonAdvert = jsonAdvert;
	}

}
