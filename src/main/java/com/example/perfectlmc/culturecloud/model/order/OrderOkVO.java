/*
 * Carries the booking or order details that the payment result screens show; every field is set
 * once by the constructor and only read afterwards, and AlipayUtils passes one instance on to the
 * success or failure page.
 */
package com.example.perfectlmc.culturecloud.model.order;

import java.io.Serializable;

/**
 * What the result pages show of a booking or an order; a null price means a free booking.
 */
public class OrderOkVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderCode;
    /**
     * Boxed so it can be null; callers must check getPrice before unboxing it to a double.
     */
    private Double price;
    private String time;
    private String title;
    private String venue;
    private String courses;

    public OrderOkVO(String orderCode, Double price, String time, String title, String venue, String courses) {
        this.orderCode = orderCode;
        this.price = price;
        this.time = time;
        this.title = title;
        this.venue = venue;
        this.courses = courses;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Double getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getVenue() {
        return venue;
    }

    public String getCourses() {
        return courses;
    }
}
