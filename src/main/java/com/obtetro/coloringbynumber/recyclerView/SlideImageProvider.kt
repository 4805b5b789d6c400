package com.obtetro.coloringbynumber.recyclerView

import com.obtetro.coloringbynumber.net.ApiUrls

// 轮播图图片数据 SlideImage
object SlideImageProvider {
    // 获取轮播图第一组数据
    @JvmStatic
    fun getFirstSetImages(): List<SlideImage> = listOf(
        SlideImage(1L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0170057.png"),
        SlideImage(2L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0280067&200413.png"),
        SlideImage(3L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/0110066_1659494981861.png"),
        SlideImage(4L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/0130011_1660114617877.png"),
        SlideImage(5L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0300245&200108.png"),
        SlideImage(6L, "${ApiUrls.getBaseUrl()}/template/resource/t01hqt2020110202_ok_1605679139989.jpg")
    )

    // 获取轮播图第二组数据
    @JvmStatic
    fun getSecondSetImages(): List<SlideImage> = listOf(
        SlideImage(1L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0190204.png"),
        SlideImage(2L, "${ApiUrls.getBaseUrl()}/template/resource/01wy2021010501_ok_1610088732555.jpg"),
        SlideImage(3L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0170011-2.png"),
        SlideImage(4L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/W7360272&200403.png"),
        SlideImage(5L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/t02ahf2021051802_1659495159515.png"),
        SlideImage(6L, "${ApiUrls.getBaseUrl()}/template/resource/01wy2020103001_ok_1604474743258.jpg")

    )

    // 获取轮播图第三组数据
    @JvmStatic
    fun getThirdSetImages(): List<SlideImage> = listOf(
        SlideImage(1L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/2200189-3_1659495269293.png"),
        SlideImage(2L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/01wy2020103001_1659495188699.png"),
        SlideImage(3L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/t01wy2021040801_1659495098902.png"),
        SlideImage(4L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/0170057_1659495312088.png"),
        SlideImage(5L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/t02ahf2021051802_1659495159515.png"),
        SlideImage(6L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/t01wy2021010801_1659495195676.png"),

        SlideImage(7L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/t01wy2020112401_1659495344324.png"),
        SlideImage(8L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/01wy2021010501_1659494999856.png"),
        SlideImage(9L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/resource/test/05lsy2021040201_1659495347082.png")
    )

    // 获取轮播图第四组数据
    @JvmStatic
    fun getFourthSetImages(): List<SlideImage> = listOf(
        SlideImage(1L, "${ApiUrls.getBaseUrl()}/template/resource/t03mwl2021040801_ok_1617877449312.jpg"),
        SlideImage(2L, "${ApiUrls.getBaseUrl()}/template/resource/t01wy2021040801_ok_1619686555922.jpg"),

        SlideImage(3L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/2200189-3.png"),
        SlideImage(4L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/0110133.png"),
        SlideImage(5L, "${ApiUrls.getBaseUrl()}/template/resource/t02cjh2021032406_ok_1616638496684.jpg"),
        SlideImage(6L, "${ApiUrls.getBaseUrl()}/dlpt/kkr/1516355125108076545/W80320171&200421.png")
    )
}
