/*
 * Splits a flat list of media resources into numbered pages, held in a map keyed from 1, so
 * callers can look up any page without another request. buildPageMap accepts either list response
 * type, or a single ResVo, and turns the items into ResVo before paging. buildImgPageMap does the
 * same for page-image catalog entries. convertToResListResponse turns a ListResponse into a
 * ResListResponse through a Gson JSON round trip. Every method is static and builds fresh
 * collections, so the helper shares no state except the log tag.
 */
package com.brivetor.common.service.player;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.hand.data.PageImgResCatalogVo;
import com.brivetor.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageMapHelper {
    public static String TAG = "d";

    /**
     * Any other input type, including null, matches neither instanceof check and returns an empty
     * map. All page beans share the same totalCount and totalPage, and each gets its own data
     * list.
     */
    public static <T> Map<Integer, PageBean<ResVo>> buildPageMap(T pageData, int pageSize) {
        // 获取分页数据
        Map<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();
        if (pageData instanceof ListResponse || pageData instanceof ResListResponse) {
            List<ResVo> resList = new ArrayList<>();
            if (pageData instanceof ListResponse) {
                // Each ListDetailVo is copied field by field into a new ResVo. Only code, name,
                // artist code and name, image, flag and free flag are carried over; every other
                // ResVo field is left unset.
                List<ListDetailVo> detailVos = ((ListResponse) pageData).getPb().getDataList();
                for (ListDetailVo detailVo : detailVos) {
                    ResVo resVo = new ResVo();
                    resVo.setCode(detailVo.getCode());
                    resVo.setName(detailVo.getName());
                    resVo.setArtistCode(detailVo.getArtistCode());
                    resVo.setArtistName(detailVo.getArtistName());
                    resVo.setImage(detailVo.getImage());
                    resVo.setFlag(detailVo.getFlag());
                    resVo.setFreeFlag(detailVo.getFreeFlag());
                    resList.add(resVo);
                }
            } else {
                // ResListResponse items are already ResVo, so they go straight into the working
                // list that the paging loop below drains.
                resList.addAll(((ResListResponse) pageData).getPb().getDataList());
            }
            int totalCount = resList.size();
            // This is ceiling division: 23 items with pageSize 10 give (22 / 10) + 1 = 3 pages.
            // With no items, Java truncates -1 / 10 to 0, so totalPage would be 1, but the loop
            // never runs and the map stays empty. A pageSize of zero throws ArithmeticException
            // here.
            int totalPage = (totalCount - 1) / pageSize + 1;
            int cur = 0;
            List<ResVo> sl;
            // Clearing a subList view removes those elements from resList itself. Each pass
            // therefore takes the next slice from the front, and the loop ends once the list is
            // drained. For example, 23 items at size 10 yield pages 1, 2 and 3 holding 10, 10 and
            // 3 items.
            while (resList.size() > 0) {
                cur++;
                PageBean<ResVo> pageBean = new PageBean<>();
                pageBean.setCur(cur);
                pageBean.setTotalCount(totalCount);
                pageBean.setTotalPage(totalPage);
                List<ResVo> resVos = new ArrayList<>();
                if (resList.size() < pageSize) {
                    sl = resList.subList(0, resList.size());
                    resVos.addAll(sl);
                    sl.clear();
                } else {
                    sl = resList.subList(0, pageSize);
                    resVos.addAll(sl);
                    sl.clear();
                }
                // pageSize records the real item count of this page rather than the requested
                // size, so the final page may report fewer.
                pageBean.setPageSize(resVos.size());
                pageBean.setDataList(resVos);
                pageBeanMap.put(cur, pageBean);
            }

        } else if (pageData instanceof ResVo) {
            // A single ResVo becomes one page keyed 1 with totals of 1; pageSize is not set on
            // this bean.
            ResVo resVo = (ResVo) pageData;
            PageBean<ResVo> pageBean = new PageBean<>();
            pageBean.setTotalCount(1);
            pageBean.setTotalPage(1);
            pageBean.setCur(1);
            ArrayList<ResVo> resList = new ArrayList<>();
            resList.add(resVo);
            pageBean.setDataList(resList);
            pageBeanMap.put(1, pageBean);
        }
        Logger.info(TAG, "setAllBeanData: pageBeanMap.reqSize() = " + pageBeanMap.size());
        return pageBeanMap;
    }

    /**
     * Null in gives null out. Otherwise values are carried across only where JSON field names
     * match between the two response classes. Anything in ListResponse without a counterpart is
     * dropped, and target fields with no source stay unset.
     */
    public static ResListResponse convertToResListResponse(ListResponse response) {
        if (response == null) {
            return null;
        }

        Gson gson = new Gson();
        String json = gson.toJson(response, ListResponse.class);

        // 转换为 ResListResponse 类型
        ResListResponse resListResponse = gson.fromJson(json, ResListResponse.class);

        return resListResponse;
    }

    /**
     * Each catalog entry becomes a ResVo whose code is its page number as text and whose image is
     * its background image URL. The list is then paged exactly as in buildPageMap, with the same
     * keys and totals, and an empty list yields an empty map.
     */
    public static <T> Map<Integer, PageBean<ResVo>> buildImgPageMap(List<PageImgResCatalogVo> pageData, int pageSize) {
        // 获取分页数据
        Map<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();
        List<ResVo> resList = new ArrayList<>();
        for (PageImgResCatalogVo resVo : pageData) {
            ResVo resVo1 = new ResVo();
            resVo1.setCode("" + resVo.getPageNum());
            resVo1.setImage(resVo.getBgImgUrl());
            resList.add(resVo1);
        }
        int totalCount = resList.size();
        int totalPage = (totalCount - 1) / pageSize + 1;
        int cur = 0;
        List<ResVo> sl;
        while (resList.size() > 0) {
            cur++;
            PageBean<ResVo> pageBean = new PageBean<>();
            pageBean.setCur(cur);
            pageBean.setTotalCount(totalCount);
            pageBean.setTotalPage(totalPage);
            List<ResVo> resVos = new ArrayList<>();
            if (resList.size() < pageSize) {
                sl = resList.subList(0, resList.size());
                resVos.addAll(sl);
                sl.clear();
            } else {
                sl = resList.subList(0, pageSize);
                resVos.addAll(sl);
                sl.clear();
            }
            pageBean.setPageSize(resVos.size());
            pageBean.setDataList(resVos);
            pageBeanMap.put(cur, pageBean);
        }
        Logger.info(TAG, "setAllBeanData: pageBeanMap.reqSize() = " + pageBeanMap.size());
        return pageBeanMap;
    }
}
