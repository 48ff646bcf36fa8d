package com.zaldezo.provider.entity.response.vitals.bg;

import com.google.gson.annotations.Expose;
import com.zaldezo.provider.entity.model.vital.foodlog.ItemMeal;

/**
 * Stands alone: success and message sit at the top level here rather than inside a ResultResponse.
 */
public class GetBGStatsResponse {

    /**
     * preMeal and postMeal are null when missing from the response.
     */
    @Expose
    private ItemMeal postMeal;
    @Expose
    private ItemMeal preMeal;
    @Expose
    private String message;
    /**
     * Boxed Boolean, so it is null when the key is absent. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    @Expose
    private Boolean success;

    /**
     * No args constructor for use in serialization
     */
    public GetBGStatsResponse() {
    }

    /**
     * @return The postMeal
     */
    public ItemMeal getPostMeal() {
        return postMeal;
    }

    /**
     * @param postMeal The postMeal
     */
    public void setPostMeal(ItemMeal postMeal) {
        this.postMeal = postMeal;
    }

    /**
     * @return The preMeal
     */
    public ItemMeal getPreMeal() {
        return preMeal;
    }

    /**
     * @param preMeal The preMeal
     */
    public void setPreMeal(ItemMeal preMeal) {
        this.preMeal = preMeal;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * @param success The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
