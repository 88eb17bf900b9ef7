/*
 * Orders scene classes, not instances, by the order value of their WeaTicheckScene annotation,
 * lowest first; TicheckContainer.scenesSort uses it on each application's scene list. Null classes
 * and classes without the annotation are placed ahead of the other argument.
 */
package com.zalmevel.ticheck.comparator;

import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;
import com.zalmevel.ticheck.domain.anno.WeaTicheckScene;

import java.util.Comparator;

/**
 * TI检测场景比较器
 */
public class TicheckScenesComparator implements Comparator<Class<? extends AbstractWeaTicheckScene>> {

    @Override
    public int compare(Class<? extends AbstractWeaTicheckScene> sceneLeft, Class<? extends AbstractWeaTicheckScene> sceneRight) {
        if (sceneLeft == null) {
            return -1;
        }
        if (sceneRight == null) {
            return 1;
        }

        // Reading the annotation from the class itself means no scene bean has to exist for
        // sorting.
        WeaTicheckScene weaTicheckSceneLeft = sceneLeft.getAnnotation(WeaTicheckScene.class);
        WeaTicheckScene weaTicheckSceneRight = sceneRight.getAnnotation(WeaTicheckScene.class);

        if (weaTicheckSceneLeft == null) {
            return -1;
        }
        if (weaTicheckSceneRight == null) {
            return 1;
        }

        int orderLeft = weaTicheckSceneLeft.order();
        int orderRight = weaTicheckSceneRight.order();
        // Equal orders return 0; the lists sorted here are ArrayLists, whose sort is stable, so
        // such scenes keep their registration order.
        return Integer.compare(orderLeft, orderRight);
    }
}
