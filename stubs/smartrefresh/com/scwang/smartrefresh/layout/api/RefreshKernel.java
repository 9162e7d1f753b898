/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (com.scwang.smartrefresh.layout.api), which no registry serves:
 * what a header is handed when it is set up.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
