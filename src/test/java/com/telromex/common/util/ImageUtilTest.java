/*
 * Checks that ImageUtil builds info image URLs at each size, and validate-code image URLs, under
 * URLConstants.IMG_SERVER.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;

import com.telromex.common.constants.URLConstants;

import org.junit.Test;

public class ImageUtilTest {

    @Test
    public void imageUrlsSplitTheFileNamesFirstFourCharacters() {
        // For 2016070301.png, the first four characters, 2016, split into the folders 20/16 under
        // /images/formal/. Each size adds its prefix to the file name, and the real image has
        // none.
        String dir = URLConstants.IMG_SERVER + "/images/formal/20/16/";
        assertEquals(dir + "small_2016070301.png", ImageUtil.getInfoSmallImageURL("2016070301.png"));
        assertEquals(dir + "middle_2016070301.png", ImageUtil.getInfoMiddleImageURL("2016070301.png"));
        assertEquals(dir + "big_2016070301.png", ImageUtil.getInfoBigImageURL("2016070301.png"));
        assertEquals(dir + "2016070301.png", ImageUtil.getInfoRealImageURL("2016070301.png"));
        // A validate code lives under its market's folder, named by the code with .jpg added.
        assertEquals(URLConstants.IMG_SERVER + "/images/validateCode/baidu/vc201607.jpg",
                ImageUtil.getValidateCodeURL("baidu", "vc201607"));
    }
}
