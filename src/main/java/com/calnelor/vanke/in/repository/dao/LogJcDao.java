/*
 * Stores and reads log_jc rows, one per message received from the platform, through MyBatis
 * annotations. A row is inserted first, and the insert writes the generated id back into the
 * entity. Rows can then be read back filtered on issucess, and each is later marked through
 * updateIssucess using that id.
 */
package com.calnelor.vanke.in.repository.dao;

import com.calnelor.vanke.in.repository.model.LogJcEntity;
import com.calnelor.vanke.in.repository.model.LogJcExample;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 集成平台下发消息记录 log_jc
 */
public interface LogJcDao {

    /**
     * Every listed column is written even when its entity field is null. useGeneratedKeys copies
     * the new key into record.id, which updateIssucess then matches on.
     */
    @Insert("insert into log_jc (msg_id, request_name, param, receive_time, issucess)"
            + " values (#{msgId}, #{requestName}, #{param}, #{receive_time}, #{issucess})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertSelective(LogJcEntity record);

    /**
     * Every clause is optional: a null criteria or null issucess drops the filter, and a null
     * orderByClause or limit drops that clause. orderByClause goes in as raw SQL text through ${},
     * so it must be a valid ORDER BY expression such as "id desc". receive_time is not selected,
     * so it stays null on the returned entities.
     */
    @Select("<script>select id, msg_id, request_name, param, issucess from log_jc"
            + "<where><if test='criteria != null and criteria.issucess != null'>issucess = #{criteria.issucess}</if></where>"
            + "<if test='orderByClause != null'> order by ${orderByClause}</if>"
            + "<if test='limit != null'> limit #{limit}</if></script>")
    List<LogJcEntity> selectByExample(LogJcExample example);

    /**
     * Returns the number of changed rows; 0 means no row has that id.
     */
    @Update("update log_jc set issucess = #{issucess} where id = #{id}")
    int updateIssucess(LogJcEntity record);
}
