/*
 * Data holder for the entity list answer, three levels deep: the list, each entity, and that
 * entity's latest point. The snake_case field names mirror the answer's keys.
 */
package com.renbelor.baiduhawkeye.activity;

import java.util.List;

/**
 * The trace service's entity list answer: each entity's name and its latest point, whose location is
 * [longitude, latitude].
 */
public class LocBean {

    private List<EntitiesEntity> entities;

    public List<EntitiesEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<EntitiesEntity> entities) {
        this.entities = entities;
    }

    public static class EntitiesEntity {

        private String entity_name;
        /**
         * Left null when the answer has no realtime_point for that entity.
         */
        private RealtimePointEntity realtime_point;

        public String getEntity_name() {
            return entity_name;
        }

        public void setEntity_name(String entity_name) {
            this.entity_name = entity_name;
        }

        public RealtimePointEntity getRealtime_point() {
            return realtime_point;
        }

        public void setRealtime_point(RealtimePointEntity realtime_point) {
            this.realtime_point = realtime_point;
        }
    }

    public static class RealtimePointEntity {

        /**
         * Callers read get(0) as longitude and get(1) as latitude; nothing here checks that both
         * values are present.
         */
        private List<Double> location;

        public List<Double> getLocation() {
            return location;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }
    }
}
