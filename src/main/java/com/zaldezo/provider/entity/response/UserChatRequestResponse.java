/*
 * Holds the list of chat request items on top of the ResultResponse fields; the list has no
 * initializer, so it is null until set or parsed, and callers must check it before iterating.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class UserChatRequestResponse extends ResultResponse {
    private ArrayList<UserChatRequestItemResponse> userChatRequestList;

    public ArrayList<UserChatRequestItemResponse> getUserChatRequestList() {
        return userChatRequestList;
    }

    public void setUserChatRequestList(ArrayList<UserChatRequestItemResponse> userChatRequestList) {
        this.userChatRequestList = userChatRequestList;
    }
}
