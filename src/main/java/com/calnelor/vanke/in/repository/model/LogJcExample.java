/*
 * Query holder for LogJcDao.selectByExample; only criteria.issucess, orderByClause and limit reach
 * the SQL.
 */
package com.calnelor.vanke.in.repository.model;

import lombok.Data;

/**
 * log_jc 查询条件
 */
@Data
public class LogJcExample {

    private Criteria criteria;

    private String orderByClause;

    private Integer limit;

    /**
     * Replaces any earlier criteria each time it is called, so create the criteria once and chain
     * conditions on the returned object.
     */
    public Criteria createCriteria() {
        criteria = new Criteria();
        return criteria;
    }

    @Data
    public static class Criteria {

        private Integer issucess;

        public Criteria andIssucessEqualTo(Integer value) {
            this.issucess = value;
            return this;
        }
    }
}
