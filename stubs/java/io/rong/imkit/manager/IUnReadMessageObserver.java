// Stands in for RongCloud IMKit's IUnReadMessageObserver: told the unread total.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
