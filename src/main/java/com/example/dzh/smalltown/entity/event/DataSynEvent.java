/*
 * EventBus payload carrying one int set at construction; MainActivity switches to the order tab
 * when it is 2, 21, 22 or 23.
 */
package com.example.dzh.smalltown.entity.event;

/**
 * EventBus 事件：支付、下单等页面回到首页时告诉 MainActivity 和订单页该显示哪一页
 */
public class DataSynEvent {
    private int count;

    public DataSynEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
