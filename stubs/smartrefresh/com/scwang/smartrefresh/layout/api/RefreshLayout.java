/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no registry serves:
 * the layout as its listeners and headers are handed it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
