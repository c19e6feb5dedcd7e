/*
 * Describes a guarantee through two properties, info and list, which share the nested ListEntity
 * type. Each ListEntity holds text content, a money date, two agreement-id fields, a guarantee id,
 * an untyped attachment list and a list of PartnersEntity. PartnersEntity extends Partner, so it
 * inherits Partner's fields and its toString label. It adds ids, money amounts and timestamps of
 * its own. All accessors here read or write one field with no checks.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * 保函详情
 */
public class GuarantDetailsBean extends CommonBean {

    /**
     * info and list are independent. Either can be null, and setting one never fills the other.
     */
    private ListEntity info;
    private ListEntity list;

    public ListEntity getInfo() {
        return info;
    }

    public void setInfo(ListEntity info) {
        this.info = info;
    }

    public ListEntity getList() {
        return list;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public static class ListEntity {

        /**
         * agre_id and agree_id are distinct fields with their own accessors. Setting one leaves
         * the other unchanged, so callers must read the one that was actually filled.
         */
        private String agre_id;
        private String content;
        private String money_date;
        /**
         * Elements are PartnersEntity, so printing one or calling toString gives the Partner party
         * label.
         */
        private List<PartnersEntity> partners;
        /**
         * Typed as List<?>, so elements come back as Object and a caller must cast them. Only null
         * can be added through this reference.
         */
        private List<?> attachement;
        private String agree_id;
        private String guarantee_id;

        public String getGuarantee_id() {
            return guarantee_id;
        }

        public void setGuarantee_id(String guarantee_id) {
            this.guarantee_id = guarantee_id;
        }

        public String getAgre_id() {
            return agre_id;
        }

        public String getAgree_id() {
            return agree_id;
        }

        public void setAgree_id(String agree_id) {
            this.agree_id = agree_id;
        }

        public void setAgre_id(String agre_id) {
            this.agre_id = agre_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney_date() {
            return money_date;
        }

        public void setMoney_date(String money_date) {
            this.money_date = money_date;
        }

        public List<PartnersEntity> getPartners() {
            return partners;
        }

        public void setPartners(List<PartnersEntity> partners) {
            this.partners = partners;
        }

        public List<?> getAttachement() {
            return attachement;
        }

        public void setAttachement(List<?> attachement) {
            this.attachement = attachement;
        }

        /**
         * Extends Partner, so toString calls getFang for the party label.
         */
        public static class PartnersEntity extends Partner {

            private String id;
            private String agree_id;
            private String guarantee_id;
            /**
             * money and money_init are separate values here. They are also distinct from the
             * amount and money_last fields inherited from Partner.
             */
            private String money;
            private String money_init;
            /**
             * The sign time and timestamps are kept as text, with no format checked.
             */
            private String sign_time;
            private String create_time;
            private String update_time;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgree_id() {
                return agree_id;
            }

            public void setAgree_id(String agree_id) {
                this.agree_id = agree_id;
            }

            public String getGuarantee_id() {
                return guarantee_id;
            }

            public void setGuarantee_id(String guarantee_id) {
                this.guarantee_id = guarantee_id;
            }

            public String getMoney_init() {
                return money_init;
            }

            public void setMoney_init(String money_init) {
                this.money_init = money_init;
            }

            public String getSign_time() {
                return sign_time;
            }

            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }
        }
    }
}
