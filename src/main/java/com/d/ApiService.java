package com.d;

import androidx.collection.ArrayMap;

import com.elnoren.common.net.bean.Result;
import com.ui.main.bean.AppStart;
import com.ui.main.bean.RespUpdate;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.Category;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.GoodsJdDetail;
import com.ui.menu1.bean.GoodsPinduoduoDetail;
import com.ui.menu1.bean.GoodsTaobaoDetail;
import com.ui.menu1.bean.IndexSlide;
import com.ui.menu1.bean.MkPwd;
import com.ui.menu2.bean.SearchGuide;
import com.ui.menu3.bean.TableCategory;
import com.ui.menu4.bean.MenuResult;
import com.ui.menu4.bean.UserIncome;
import com.ui.menu4.bean.UserInfo;
import com.ui.search.bean.Search;
import com.ui.user.bean.Message;
import com.ui.user.bean.SendSms;
import com.ui.user.bean.User;
import com.utils.share.bean.Share;

import d.a.ab;

import h.c.o;
import h.c.u;

import java.util.List;

/**
 * Return types differ by endpoint. Some bodies come wrapped in Result, while the ranking, search,
 * collect-list, category and banner calls return the bare type. A new endpoint must use the shape
 * that path really returns. Every call takes one ArrayMap of parameters, and this interface fixes
 * no keys or values.
 */
public interface ApiService {

    //获取分享信息
    @o(a = "api/Sys/share")
    ab<Result<Share>> getShareInfo(@u ArrayMap<String, Object> params);

    //获取用户信息
    @o(a = "api/User/userInfo")
    ab<Result<UserInfo>> getUserInfo(@u ArrayMap<String, Object> params);

    //用户收益
    @o(a = "api/User/income")
    ab<Result<UserIncome>> getUserIncome(@u ArrayMap<String, Object> params);

    //消息列表
    @o(a = "api/Message/msgList")
    ab<Result<List<Message>>> getMessageList(@u ArrayMap<String, Object> params);

    //搜索引导词
    @o(a = "api/Sys/searchGuide")
    ab<Result<List<SearchGuide>>> getSearchGuide(@u ArrayMap<String, Object> params);

    //获取首页滚动
    @o(a = "api/Sys/indexSlide")
    ab<Result<List<IndexSlide>>> getIndexSlides(@u ArrayMap<String, Object> params);

    /**
     * 检查授权
     */
    @o(a = "api/Channelrelation/checkauth")
    ab<Result<CheckAuth>> checkAuth(@u ArrayMap<String, Object> params);

    /**
     * 获取菜单列表
     */
    @o(a = "api/sys/menu")
    ab<Result<List<MenuResult>>> getMenu(@u ArrayMap<String, Object> params);

    /**
     * 搜索关键词
     */
    @o(a = "api/search/keywords")
    ab<Result<List<String>>> getSearchKeywords(@u ArrayMap<String, Object> params);


    /**
     * 搜索商品
     */
    @o(a = "api/search/goodsList")
    ab<GoodsItem> searchGoods(@u ArrayMap<String, Object> params);

    /**
     * 获取排行榜
     */
    @o(a = "api/Ranking/index")
    ab<GoodsItem> getRankingIndex(@u ArrayMap<String, Object> params);

    /**
     * app启动页
     */
    @o(a = "api/Sys/appStart")
    ab<Result<AppStart>> getAppStart(@u ArrayMap<String, Object> params);

    /**
     * TOP热销
     */
    @o(a = "api/Ranking/top")
    ab<GoodsItem> getRankingTop(@u ArrayMap<String, Object> params);


    /**
     * 9.9特卖
     */
    @o(a = "api/Ranking/nineDotNine")
    ab<GoodsItem> getNineDotNineRanking(@u ArrayMap<String, Object> params);


    /**
     * 品牌特惠
     */
    @o(a = "api/Ranking/brandSpecial")
    ab<GoodsItem> getBrandSpecialRanking(@u ArrayMap<String, Object> params);


    /**
     * 服装热销
     */
    @o(a = "api/Ranking/clothingHotSale")
    ab<GoodsItem> getClothingHotSaleRanking(@u ArrayMap<String, Object> params);


    /**
     * 收藏列表
     */
    @o(a = "api/Center/collectList")
    ab<List<GoodsItem.ListBean>> getCollectList(@u ArrayMap<String, Object> params);


    /**
     * 获取浏览记录
     */
    @o(a = "api/Center/LastViewList")
    ab<List<GoodsItem.ListBean>> getLastViewList(@u ArrayMap<String, Object> params);

    /**
     * 获取分类
     */
    @o(a = "api/Category/index")
    ab<List<Category>> getCategories(@u ArrayMap<String, Object> params);


    /**
     * 获取广告轮播
     */
    @o(a = "api/Slide/index")
    ab<List<Banner>> getBanners(@u ArrayMap<String, Object> params);


    /**
     * 获取分类 top排行
     */
    @o(a = "api/Ranking/cateTop")
    ab<GoodsItem> getCategoryTopRanking(@u ArrayMap<String, Object> params);


    /**
     * 获取淘宝的分类
     */
    @o(a = "api/Category/tbCategory")
    ab<TableCategory> getTableCategories(@u ArrayMap<String, Object> params);


    /**
     * 获取详情图
     */
    @o(a = "api/Goods/getDetailImgUrl")
    ab<Result<String>> getDetailImageUrl(@u ArrayMap<String, Object> params);


    /**
     * The three goods-detail calls share one pattern: each platform's detail type comes wrapped in
     * Result, unlike the bare GoodsItem lists above.
     */
    @o(a = "api/goods/hdkGoodsDetail")
    ab<Result<GoodsTaobaoDetail>> getTaobaoGoodsDetail(@u ArrayMap<String, Object> params);


    @o(a = "api/Goods/pddGoodsDetail")
    ab<Result<GoodsPinduoduoDetail>> getPinduoduoGoodsDetail(@u ArrayMap<String, Object> params);

    @o(a = "api/Goods/jdGoodsDetail")
    ab<Result<GoodsJdDetail>> getJdGoodsDetail(@u ArrayMap<String, Object> params);

    /**
     * Result is unwrapped the same way as for the detail calls. Its payload is MkPwd.
     */
    @o(a = "api/tbk/mkpwd")
    ab<Result<MkPwd>> getMkPwd(@u ArrayMap<String, Object> params);

    /**
     * checkCollect, addCollect and addLastView all return a bare Collect, with no Result wrapper.
     * A change to Collect affects all three.
     */
    @o(a = "api/Center/checkCollect")
    ab<Collect> checkCollect(@u ArrayMap<String, Object> params);

    /**
     * This uses the same GoodsItem.ListBean element type as the collect and last-view lists, so a
     * change to ListBean reaches all three.
     */
    @o(a = "api/goods/getSsimilarInfo")
    ab<Result<List<GoodsItem.ListBean>>> getSimilarGoods(@u ArrayMap<String, Object> params);

    @o(a = "api/Center/addCollect")
    ab<Collect> addCollect(@u ArrayMap<String, Object> params);

    @o(a = "api/Center/addLastView")
    ab<Collect> addLastView(@u ArrayMap<String, Object> params);

    @o(a = "api/Search/index")
    ab<Result<Search>> searchIndex(@u ArrayMap<String, Object> params);

    /**
     * The upgrade check follows the Result-wrapped shape, like getAppStart.
     */
    @o(a = "api/Sys/appUpgrade")
    ab<Result<RespUpdate>> checkUpgrade(@u ArrayMap<String, Object> params);

    //发送验证码
    @o(a = "api/Loginapp/sendSms")
    ab<Result<SendSms>> sendSms(@u ArrayMap<String, Object> params);

    //登录
    @o(a = "api/Loginapp/mobileLogin")
    ab<Result<User>> mobileLogin(@u ArrayMap<String, Object> params);

    //快速登录
    @o(a = "api/Loginapp/quickLogin")
    ab<Result<User>> quickLogin(@u ArrayMap<String, Object> params);


}
