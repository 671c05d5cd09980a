/*
 * Wraps one page of a homework list response: a status code, a message, a response time and a
 * DataBean that holds the paging counts plus the HomeWorkListBean rows.
 */
package com.brasavia.homework.stuhomeworklist.model;

import java.util.List;

public class HomeWorkListResponse {
    public int code;
    /**
     * Starts as fixed fallback text, so a response whose body supplies no message still has a
     * non-null msg.
     */
    public String msg = "未正常进行解析,请联系管理员";
    private DataBean data;
    public long responsetime;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the page data. rows stays null until setRows is called, so callers must check it
     * before iterating.
     */
    public static class DataBean {
        private int page;
        private int page_count;
        private List<HomeWorkListBean> rows;
        private int total_rows;

        public int getPage() {
            return page;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<HomeWorkListBean> getRows() {
            return rows;
        }

        public int getTotal_rows() {
            return total_rows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setRows(List<HomeWorkListBean> rows) {
            this.rows = rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }
    }
}
