/*
 * Hooks called by BaseNet: beforOperate before the background work, afterOperate with its result.
 */
package org.zennoza.common.net;

public interface Callback<R> {
    void beforOperate();
    
    void afterOperate(R result);
}
