// Stand-in for the maker's table paging library (not to be had): the page asked for, bound from the
// query parameters nowPage and pageSize.
package com.talrovex.common.pretty.table.page;

import lombok.Data;

@Data
public class PageReq {

    private int nowPage = 1;

    private int pageSize = 10;
}
