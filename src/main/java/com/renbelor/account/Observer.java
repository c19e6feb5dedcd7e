/*
 * Announces login changes to its observers. setLogin must mark the state changed first, because
 * notifyObservers does nothing otherwise.
 */
package com.renbelor.account;

import java.util.Observable;

// 登录状态变化时通知观察者
public class Observer extends Observable {

    void setLogin() {

        super.setChanged();
        super.notifyObservers();
    }

}
