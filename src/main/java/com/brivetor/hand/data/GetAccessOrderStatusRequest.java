/*
 * Request holding a user id and a project string as public fields.
 */
package com.brivetor.hand.data;

public class GetAccessOrderStatusRequest {
    public String userId;    // 用户ID
    public String project;
}
