/*
 * Builds an ordered list of SQL statements for the local database: table and index creation, a
 * seed row, column additions, an update and index drops. Keys run from 0 to 49 without gaps, and a
 * LinkedHashMap keeps insertion order, so iterating it yields the statements in ascending key
 * order. Later entries depend on earlier ones. For example, the ALTER TABLE entries at keys 26 and
 * 27 need the tables made at 20 and 22, and the drops at 39 and 40 need the indexes made at 37 and
 * 38, so the statements must run in this order.
 */
package com.torvero.yst.db;

import java.util.LinkedHashMap;

public class Yst_InitAllTables {
	
	/**
	 * Shared by every caller; it is filled only when getTables runs, so it is empty before the
	 * first call.
	 */
	private final static LinkedHashMap<Integer, String> tables = new LinkedHashMap<Integer, String>();
	
	/**
	 * Refills the shared map and returns that same instance rather than a copy. Each put reuses a
	 * fixed key, so calling this again overwrites entries with identical text and the map stays at
	 * 50 entries. A new statement should take the next free key so that existing keys keep their
	 * meaning and position.
	 */
	public static LinkedHashMap<Integer, String> getTables(){ 
		tables.put(0, "Create Table sysVersion(_id INTEGER not null primary key , name NVarchar(200) , versionNo Int , modifyDate DateTime )"); //系统版本记录
		// The unique index on name means a second sysVersion row with an existing name is
		// rejected.
		tables.put(1, "Create unique index uk_sysVersion on sysVersion(name)");
		tables.put(2, "Insert Into sysVersion(name,versionNo) Values('2014-09-01','0')");
		// sysParam uses its text key as the primary key, so it has no _id column and each key can
		// appear only once.
		tables.put(3, "Create Table sysParam(key NVarchar(200) not null primary key , value NVarchar(200) , modifyDate DateTime )"); //系统参数
		tables.put(4, "Create Table ImagesSendList(_id INTEGER not null primary key , fileName varchar(200) , sendOk int , sendTimes int , modifyDate DateTime )"); //图片待发送列表
		tables.put(5, "Create unique index uk_ImagesSendList on ImagesSendList(fileName)");
		
		tables.put(6, "Create Table ChatMsgList(_id INTEGER not null primary key , myUID Varchar(200), msgId Varchar(200), type int , sendUser Varchar(200) , recUser  Varchar(200) , message varchar(200) , imgSoundType int, sendOK int, hasRec int, hasRead int, diffTime int, soundTime int, sumTime int default 0, modifyDate DateTime )"); //聊天记录
        // Each (myUID, msgId) pair may occur once, so storing the same message id twice for one
        // user fails instead of duplicating the row.
        tables.put(7, "Create unique index ind_ChatMsgList_msgid on ChatMsgList(myUID,msgId)");
		tables.put(8, "Create index ind_ChatMsgList on ChatMsgList(myUID,type,sendUser,recUser)");
		
		tables.put(9, "Create Table ServiceUsers(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, position Varchar(200), modifyDate DateTime )"); //客服用户列表
		tables.put(10, "Create unique index ind_ServiceUsers_id on ServiceUsers(myUID,opID)");
	    tables.put(11, "Create unique index ind_ServiceUsers_openfireId on ServiceUsers(myUID,openfireId)");
	    
	    // Holds the ServiceUsers columns plus sumTime, in a different column order, so copies
	    // between the two tables must name their columns.
	    tables.put(12, "Create Table ServiceUsers_bak(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), position Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, sumTime int, modifyDate DateTime )"); //客服用户列表
	    tables.put(13, "Create unique index ind_ServiceUsers_bak_id on ServiceUsers(myUID,opID)");
	    tables.put(14, "Create unique index ind_ServiceUsers_bak_openfireId on ServiceUsers(myUID,openfireId)");
	    
	    
		tables.put(15, "Create Table UserInfo(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), position Varchar(200), qq Varchar(200), email Varchar(200), otherText Varchar(200), modifyDate DateTime )"); //联系人列表
	    tables.put(16, "Create unique index ind_UserInfo_openfireId on UserInfo(myUID,openfireId)");
		
		tables.put(17, "Create Table AppConn(_id INTEGER not null primary key , inTime  DateTime, outTime DateTime, diffSecond int , location Varchar(200) , modifyDate DateTime)");
		
	    tables.put(18, "Create Table GoodsInfo(_id INTEGER not null primary key , myUID  Varchar(200), pId int, goodsId Varchar(200) , goodsTitle Varchar(200) , goodsPrice Varchar(200) , goodsImg Varchar(200) , firstTime DateTime , lastTime DateTime , inTime DateTime , outTime DateTime , diffSecond int , sumSecond int , sumTimes int , modifyDate DateTime )"); //用户商品跟踪
		tables.put(19, "Create index ind_GoodsInfo on GoodsInfo(myUID,pId)");
		tables.put(20, "Create Table globalGoodsRule(_id INTEGER not null primary key , myUID  Varchar(200), time int, num  int, img  Varchar(20), text Varchar(20), modifyDate DateTime )");
		// Entries 39 and 40 drop both ChatUsersList indexes created just above, so after a full
		// run that table has neither index; the creating entries must stay ahead of these drops.
		tables.put(21, "Create index ind_globalGoodsRule on globalGoodsRule(myUID,time,num)");
        tables.put(22, "Create Table goodsRule(_id INTEGER not null primary key , myUID  Varchar(200), goodsId Varchar(200) , time int, num  int, img  Varchar(20), text Varchar(20), modifyDate DateTime )");
		tables.put(23, "Create index ind_goodsRule on goodsRule(myUID,goodsId)");
		tables.put(24, "Create Table LocalInfo(_id INTEGER not null primary key , lat Varchar(200) , lng Varchar(200) , time bigint , addr Varchar(200) , modifyDate DateTime)");//local 地址
		
		tables.put(25, "Create Table AppStartInfo(_id INTEGER not null primary key , inTime  DateTime, outTime DateTime, diffSecond int , modifyDate DateTime)");

		// Runs right after setTop is added, so rows already in ChatUsersList get 0 instead of
		// NULL.
		tables.put(26, "alter table globalGoodsRule add column position int ");
        tables.put(27, "alter table goodsRule add column position int ");
        
        tables.put(28, "alter table ChatMsgList add column isGoods int ");
        
        tables.put(29, "Create Table helpTitle(_id INTEGER not null primary key , title  Varchar(200) , modifyDate DateTime)");
          
        tables.put(30, "Create Table helpDtl(_id INTEGER not null primary key , pid int, id int, title    Varchar(200) , content  Varchar(200) , classid  Varchar(200) , modifyDate DateTime)");
        
        tables.put(31, "Create Table workList(_id INTEGER not null primary key , id int, title    Varchar(200) , content  Varchar(200) , aid  Varchar(200) , tel  Varchar(200) , email  Varchar(200) , state int , modifyDate DateTime)");
        
        
        tables.put(32, "Create Table workReply(_id INTEGER not null primary key , pid int, id int, content  Varchar(200) , ctime    DateTime , modifyDate DateTime)");

        tables.put(33, "alter table workReply add column hasRead int ");
        
        tables.put(34, "Create Table workYesNoCnt(_id INTEGER not null primary key , yes int, no int, modifyDate DateTime)");
    
        tables.put(35, "alter table workList add column new int ");
        
        
        tables.put(36, "Create Table ChatUsersList(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, position Varchar(200), modifyDate DateTime )"); //聊天用户列表
		tables.put(37, "Create index ind_ChatUsersList_id on ChatUsersList(myUID,opID)");
	    tables.put(38, "Create unique index ind_ChatUsersList_openfireId on ChatUsersList(myUID,openfireId)");
	    
	    tables.put(39, "DROP index ind_ChatUsersList_id");
	    tables.put(40, "DROP index ind_ChatUsersList_openfireId");
	    
	    // Entries 41 to 45 add columns to ChatMsgList and ChatUsersList; an ALTER fails if its
	    // column already exists, so each may run only once per database.
	    tables.put(41, "alter table ChatMsgList add column fromMD5User Varchar(200) ");
	    tables.put(42, "alter table ChatMsgList add column toMD5User Varchar(200) ");
	    tables.put(43, "alter table ChatUsersList add column myMD5ID Varchar(200) ");
	    tables.put(44, "alter table ChatUsersList add column hasDelete int ");
	    
	    tables.put(45, "alter table ChatUsersList add column setTop int ");
	    tables.put(46, "update ChatUsersList set setTop=0 ");
	    
	    tables.put(47, "alter table ServiceUsers add column helloText text");
	    tables.put(48, "alter table ServiceUsers add column o_r_first text");
	    tables.put(49, "alter table ServiceUsers add column o_r_mode int");
	    
	    
		return tables;
	}
}
