package com.example.dzh.smalltown.entity;

/**
 * 商圈列表返回：和区县列表一样是 id 和 name
 */
public class Search_areaBean_Three extends Search_areaBean {
}
