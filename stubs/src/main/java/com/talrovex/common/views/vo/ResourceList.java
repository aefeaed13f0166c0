// Stand-in for the maker's common views library (not to be had): one page of records and the total.
package com.talrovex.common.views.vo;

import lombok.Data;

import java.util.List;

@Data
public class ResourceList<T> {

    private long total;

    private List<T> records;
}
