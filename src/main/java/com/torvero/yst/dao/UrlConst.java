/*
 * Holds the server endpoint addresses used by the data-access classes. Each one appends a path or
 * query to Const.server, and the value is fixed once this class is initialized.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;

public class UrlConst {

     /**接口 */
     public static final String BASE_URL=Const.server + "/mobileapi.php";
     
     /**作品接口 */
     public static final String BASE_WORKS_URL=Const.server + "/yst2/index.php/Works";
    
     public static final String OPEN_FIRE_URL="chat.chatservice.example";
     
     /**
      * Same address as BASE_URL, so image uploads go to the general mobile API endpoint.
      */
     public static final String POST_IMG=Const.server + "/mobileapi.php";//上传图片
     public static final String LOGIN_KCXP=Const.server + "/sphinx_api.php";//登录框和自闭检索
     public static final String ROBOT_CORRELATION=Const.server + "/?m=correlation";//智能联想
     
 	 public static final String ROBOT_ASK=Const.server + "/?m=ask&c=robot";//智能搜索 
 	 
 	 /**
 	  * Same endpoint as LOGIN_KCXP.
 	  */
 	 public static final String ROBOT_SEARCH=Const.server + "/sphinx_api.php";//登录框和自闭检索
     
 	 /**
 	  * Works actions are method paths appended to BASE_WORKS_URL, for example Const.server +
 	  * "/yst2/index.php/Works/get_works_list".
 	  */
 	 public static final String GET_WORKS_LIST=BASE_WORKS_URL+"/get_works_list";//作品列表
     public static final String ADD_WORKS=BASE_WORKS_URL+"/add_works";//添加作品
     public static final String GET_NEW_MSG=BASE_WORKS_URL+"/get_new_message";//新赞和评论
     public static final String ADD_REPLY=BASE_WORKS_URL+"/add_reply";//添加回复
     public static final String ADD_STAR_WORKS=BASE_WORKS_URL+"/add_star_works";//成为作品后支持
}
