/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface. Every method sends a POST to
 * a relative path, resolved against the Retrofit instance's base URL. Its ArrayMap entries go
 * through @QueryMap, so they are sent as URL query parameters rather than as a form body.
 * Responses arrive as RxJava Observables: some are wrapped in Result, while others decode straight
 * into a bean or a list, so callers must unwrap each shape differently.
 */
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Methods have no bodies because Retrofit builds the implementation at runtime. A null value in a
 * params map makes Retrofit throw when it builds the request, so callers should leave absent keys
 * out rather than store nulls.
 */
public interface ApiService {

    //获取分享信息
    @POST("api/Sys/share")
    Observable<Result<Share>> getShareInfo(@QueryMap ArrayMap<String, Object> params);

    //获取用户信息
    @POST("api/User/userInfo")
    Observable<Result<UserInfo>> getUserInfo(@QueryMap ArrayMap<String, Object> params);

    //用户收益
    @POST("api/User/income")
    Observable<Result<UserIncome>> getUserIncome(@QueryMap ArrayMap<String, Object> params);

    //消息列表
    @POST("api/Message/msgList")
    Observable<Result<List<Message>>> getMessageList(@QueryMap ArrayMap<String, Object> params);

    //搜索引导词
    @POST("api/Sys/searchGuide")
    Observable<Result<List<SearchGuide>>> getSearchGuide(@QueryMap ArrayMap<String, Object> params);

    //获取首页滚动
    @POST("api/Sys/indexSlide")
    Observable<Result<List<IndexSlide>>> getIndexSlides(@QueryMap ArrayMap<String, Object> params);

    /**
     * 检查授权
     */
    @POST("api/Channelrelation/checkauth")
    Observable<Result<CheckAuth>> checkAuth(@QueryMap ArrayMap<String, Object> params);

    /**
     * 获取菜单列表
     */
    @POST("api/sys/menu")
    Observable<Result<List<MenuResult>>> getMenu(@QueryMap ArrayMap<String, Object> params);

    /**
     * 搜索关键词
     */
    @POST("api/search/keywords")
    Observable<Result<List<String>>> getSearchKeywords(@QueryMap ArrayMap<String, Object> params);


    /**
     * 搜索商品
     */
    @POST("api/search/goodsList")
    Observable<GoodsItem> searchGoods(@QueryMap ArrayMap<String, Object> params);

    /**
     * 获取排行榜
     */
    @POST("api/Ranking/index")
    Observable<GoodsItem> getRankingIndex(@QueryMap ArrayMap<String, Object> params);

    /**
     * app启动页
     */
    @POST("api/Sys/appStart")
    Observable<Result<AppStart>> getAppStart(@QueryMap ArrayMap<String, Object> params);

    /**
     * TOP热销
     */
    @POST("api/Ranking/top")
    Observable<GoodsItem> getRankingTop(@QueryMap ArrayMap<String, Object> params);


    /**
     * 9.9特卖
     */
    @POST("api/Ranking/nineDotNine")
    Observable<GoodsItem> getNineDotNineRanking(@QueryMap ArrayMap<String, Object> params);


    /**
     * 品牌特惠
     */
    @POST("api/Ranking/brandSpecial")
    Observable<GoodsItem> getBrandSpecialRanking(@QueryMap ArrayMap<String, Object> params);


    /**
     * 服装热销
     */
    @POST("api/Ranking/clothingHotSale")
    Observable<GoodsItem> getClothingHotSaleRanking(@QueryMap ArrayMap<String, Object> params);


    /**
     * 收藏列表
     */
    @POST("api/Center/collectList")
    Observable<List<GoodsItem.ListBean>> getCollectList(@QueryMap ArrayMap<String, Object> params);


    /**
     * 获取浏览记录
     */
    @POST("api/Center/LastViewList")
    Observable<List<GoodsItem.ListBean>> getLastViewList(@QueryMap ArrayMap<String, Object> params);

    /**
     * 获取分类
     */
    @POST("api/Category/index")
    Observable<List<Category>> getCategories(@QueryMap ArrayMap<String, Object> params);


    /**
     * 获取广告轮播
     */
    @POST("api/Slide/index")
    Observable<List<Banner>> getBanners(@QueryMap ArrayMap<String, Object> params);


    /**
     * 获取分类 top排行
     */
    @POST("api/Ranking/cateTop")
    Observable<GoodsItem> getCategoryTopRanking(@QueryMap ArrayMap<String, Object> params);


    /**
     * 获取淘宝的分类
     */
    @POST("api/Category/tbCategory")
    Observable<TableCategory> getTableCategories(@QueryMap ArrayMap<String, Object> params);


    /**
     * 获取详情图
     */
    @POST("api/Goods/getDetailImgUrl")
    Observable<Result<String>> getDetailImageUrl(@QueryMap ArrayMap<String, Object> params);


    /**
     * Returns a Result wrapping GoodsTaobaoDetail; this signature does not fix which keys the
     * server needs in params.
     */
    @POST("api/goods/hdkGoodsDetail")
    Observable<Result<GoodsTaobaoDetail>> getTaobaoGoodsDetail(@QueryMap ArrayMap<String, Object> params);


    /**
     * Has the same request shape as the call above, but the payload decodes into
     * GoodsPinduoduoDetail.
     */
    @POST("api/Goods/pddGoodsDetail")
    Observable<Result<GoodsPinduoduoDetail>> getPinduoduoGoodsDetail(@QueryMap ArrayMap<String, Object> params);

    /**
     * Has the same shape again and decodes into GoodsJdDetail, so each of these three detail calls
     * has its own bean type.
     */
    @POST("api/Goods/jdGoodsDetail")
    Observable<Result<GoodsJdDetail>> getJdGoodsDetail(@QueryMap ArrayMap<String, Object> params);

    /**
     * Returns a Result wrapping MkPwd from an api/tbk path, not from api/Goods.
     */
    @POST("api/tbk/mkpwd")
    Observable<Result<MkPwd>> getMkPwd(@QueryMap ArrayMap<String, Object> params);

    /**
     * Is not wrapped in Result: the body decodes directly into Collect, the same type that
     * addCollect and addLastView return.
     */
    @POST("api/Center/checkCollect")
    Observable<Collect> checkCollect(@QueryMap ArrayMap<String, Object> params);

    /**
     * Returns a Result holding GoodsItem.ListBean elements, the same element type that the collect
     * and last-view lists return without a wrapper.
     */
    @POST("api/goods/getSsimilarInfo")
    Observable<Result<List<GoodsItem.ListBean>>> getSimilarGoods(@QueryMap ArrayMap<String, Object> params);

    /**
     * Returns Collect directly, as checkCollect does, so one bean type serves both the check and
     * the add.
     */
    @POST("api/Center/addCollect")
    Observable<Collect> addCollect(@QueryMap ArrayMap<String, Object> params);

    /**
     * Also decodes into Collect; like the other api/Center calls, it returns its body without a
     * Result wrapper.
     */
    @POST("api/Center/addLastView")
    Observable<Collect> addLastView(@QueryMap ArrayMap<String, Object> params);

    /**
     * Returns a Result wrapping Search, unlike searchGoods, which posts to api/search/goodsList
     * and returns GoodsItem unwrapped.
     */
    @POST("api/Search/index")
    Observable<Result<Search>> searchIndex(@QueryMap ArrayMap<String, Object> params);

    /**
     * Returns a Result wrapping RespUpdate; like every method here, the request is made only when
     * the returned Observable is subscribed.
     */
    @POST("api/Sys/appUpgrade")
    Observable<Result<RespUpdate>> checkUpgrade(@QueryMap ArrayMap<String, Object> params);

    //发送验证码
    @POST("api/Loginapp/sendSms")
    Observable<Result<SendSms>> sendSms(@QueryMap ArrayMap<String, Object> params);

    //登录
    @POST("api/Loginapp/mobileLogin")
    Observable<Result<User>> mobileLogin(@QueryMap ArrayMap<String, Object> params);

    //快速登录
    @POST("api/Loginapp/quickLogin")
    Observable<Result<User>> quickLogin(@QueryMap ArrayMap<String, Object> params);


}
