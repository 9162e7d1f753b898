/*
 * Checks the app's local stores one by one under Robolectric, writing through each singleton's
 * setData or saveData and reading back through its getters. Each test expects its stores to start
 * empty, as its first assertions check. Each test also shows whether a second write replaces the
 * first or is ignored, and that the user store feeds its token into the request header map.
 */
package com.sx.bibo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sx.bibo.db.db.BankInfoBean;
import com.sx.bibo.db.db.SelectCityDb;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.CacheDBUtil;
import com.sx.bibo.db.util.ConfigBDUtil;
import com.sx.bibo.db.util.HomeDialogConfigBDUtil;
import com.sx.bibo.db.util.SelectCityDBUtil;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.db.util.XzBDUtil;
import com.sx.bibo.net.BaseMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    /**
     * Only the token, nickname and balance vary; id 7 and the bank info with "6222" stay fixed, so
     * a second user with the same id can show an update in place.
     */
    private static UserDb user(String token, String nickname, int balance) {
        return new UserDb(7, "张三", token, "13800000000", nickname, "", 1, 0, 1, 0, 0, balance, "", true, "",
                "", "", 1, 0, new BankInfoBean("张三", "6222", "工行", "", ""));
    }

    @Test
    public void headMapCarriesTheTokenOnlyWhileAUserIsStored() {
        assertFalse(UserBDUtil.INSTANCE.isLogin());
        assertFalse(BaseMap.INSTANCE.getHeadMap().containsKey("token"));

        // Storing a user adds its token to the header map; outLogin removes it again, so the map
        // then has no token key.
        UserBDUtil.INSTANCE.setData(user("tk-1", "小张", 500));
        assertEquals("tk-1", BaseMap.INSTANCE.getHeadMap().get("token"));

        UserBDUtil.INSTANCE.outLogin();
        assertFalse(UserBDUtil.INSTANCE.isLogin());
        assertFalse(BaseMap.INSTANCE.getHeadMap().containsKey("token"));
    }

    @Test
    public void storedUserIsReadBackAndUpdatedInPlace() {
        UserBDUtil.INSTANCE.setData(user("tk-2", "小张", 500));
        // Same id 7 with a new nickname and balance: the read-back shows the second write's
        // values.
        UserBDUtil.INSTANCE.setData(user("tk-2", "老张", 1200));
        UserDb stored = UserBDUtil.INSTANCE.getUser();
        assertEquals(7, stored.getId());
        assertEquals("老张", stored.getNickname());
        assertEquals(1200, stored.getBalance());
        assertTrue(stored.getBalance_passwd());
        assertTrue(stored.getBankInfo().contains("6222"));
    }

    @Test
    public void selectedCityReplacesTheLastAndIsFoundByName() {
        assertNull(SelectCityDBUtil.INSTANCE.getCity());
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("北京", "110000000000", "B"));
        // Only the latest city is kept; looking up the replaced name gives an empty string, not
        // null.
        SelectCityDBUtil.INSTANCE.setData(new SelectCityDb("上海", "310000000000", "S"));
        assertEquals("上海", SelectCityDBUtil.INSTANCE.getCity().getName());
        assertEquals("310000000000", SelectCityDBUtil.INSTANCE.getCityCode("上海"));
        assertEquals("", SelectCityDBUtil.INSTANCE.getCityCode("北京"));
    }

    @Test
    public void firstStartFlagsAndHomeDialogAreKeptOnce() {
        assertTrue(ConfigBDUtil.INSTANCE.isFirst());
        ConfigBDUtil.INSTANCE.setData(false);
        assertFalse(ConfigBDUtil.INSTANCE.isFirst());

        assertTrue(XzBDUtil.INSTANCE.isFirst());
        XzBDUtil.INSTANCE.setData(true);
        assertFalse(XzBDUtil.INSTANCE.isFirst());

        assertEquals(-1, HomeDialogConfigBDUtil.INSTANCE.getIds());
        HomeDialogConfigBDUtil.INSTANCE.setData(1000L, 3);
        // Unlike the other stores, the second write here is ignored: time stays 1000 and ids stays
        // 3 until delAll, after which time reads 0.
        HomeDialogConfigBDUtil.INSTANCE.setData(2000L, 4);
        assertEquals(1000L, HomeDialogConfigBDUtil.INSTANCE.getTime());
        assertEquals(3, HomeDialogConfigBDUtil.INSTANCE.getIds());
        HomeDialogConfigBDUtil.INSTANCE.delAll();
        assertEquals(0L, HomeDialogConfigBDUtil.INSTANCE.getTime());
    }

    @Test
    public void homeCacheIsSavedThenOverwritten() {
        assertFalse(CacheDBUtil.INSTANCE.isSave(1));
        CacheDBUtil.INSTANCE.saveData("{\"a\":1}", 1, 10L);
        // The second save under key 1 overwrites the first, and the entry also records the running
        // SDK level as its version code.
        CacheDBUtil.INSTANCE.saveData("{\"a\":2}", 1, 20L);
        assertEquals("{\"a\":2}", CacheDBUtil.INSTANCE.getData(1).getHomeData());
        assertEquals(android.os.Build.VERSION.SDK_INT, CacheDBUtil.INSTANCE.getData(1).getVersionCode());
        CacheDBUtil.INSTANCE.delAll();
        assertNull(CacheDBUtil.INSTANCE.getData(1));
    }
}
