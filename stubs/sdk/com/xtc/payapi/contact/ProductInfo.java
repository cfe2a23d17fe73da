/*
 * Stand-in for the XTC watch billing SDK (not to be had here); see PayApiManager. toString() is
 * the word ProductInfo followed by the fields as a JSON object.
 */
package com.xtc.payapi.contact;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ProductInfo {

    private String productId;
    private String productName;
    private BigDecimal price;
    private int number;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("productId", productId);
        fields.put("productName", productName);
        fields.put("price", price);
        fields.put("number", number);
        return "ProductInfo" + new JSONObject(fields);
    }
}
