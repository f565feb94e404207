/*
 * Holds a response of a message string, an integer code and a list of ListBean entries, each a
 * wide flat record describing one brand: ids, location codes and names, fees and costs, contact
 * details, image and document strings, flags, click and consult counters, tags and text blocks. No
 * method computes, checks or converts anything; each setter stores its argument and each getter
 * returns it, so every rule about these values lives in the code that fills and reads them. Many
 * fields are typed Object, so callers must test and cast what they get back.
 */
package com.talrivex.model.news;

import java.util.List;

public class RecommendBrand {

    private String msg;
    private int code;
    /**
     * Null, not empty, until setList runs; getList returns this same list and setList keeps the
     * caller's reference, so changes made through either side are seen by both.
     */
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be built independently of a RecommendBrand. A fresh entry
     * returns null from every String and Object getter and 0 from every int getter; for example
     * getBaseClick() is 0 and getBrandName() is null until set.
     */
    public static class ListBean {

        /**
         * The record's own id is a String, whereas createUser and the location codes below are
         * ints, so comparing an id with those needs a conversion first.
         */
        private String id;
        private String tags;
        /**
         * locations is a single string kept apart from the province, city and area codes; nothing
         * here keeps them in step.
         */
        private String locations;
        /**
         * Each location level pairs an int code with a name, but provinceName and areaName are
         * Object while cityName is String, so only the city name can be read without a cast.
         */
        private int province;
        private Object provinceName;
        private int city;
        private String cityName;
        private int area;
        private Object areaName;
        /**
         * category is an int code and categoryName further down is an Object; setting one leaves
         * the other untouched.
         */
        private int category;
        private int businessMode;
        /**
         * joiningFee (int) and joinFee (Object) are two unrelated fields despite the similar
         * names; updating one never changes the other, so readers must know which one the data
         * filled.
         */
        private int joiningFee;
        private Object joinFee;
        /**
         * Whole-number amounts held as int, so they top out at Integer.MAX_VALUE, and a value read
         * as 0 may equally mean it was never set.
         */
        private int investmentCosts;
        private int numberOfStores;
        /**
         * Contact details are plain strings; no format check is made on the number or the email.
         */
        private String principalName;
        private String contactNumber;
        private String email;
        /**
         * Image and document fields hold strings exactly as supplied; inStorePhotos is one string
         * despite the plural name, so splitting it into several items is up to the caller.
         */
        private String brandLogo;
        private String businessLicense;
        private String joinLicense;
        private String doorPhoto;
        private String inStorePhotos;
        /**
         * createTime and onlineTime are kept as strings, not dates, so ordering or comparing them
         * depends on their text format.
         */
        private String createTime;
        private String onlineTime;
        /**
         * isRecommend and isTop are ints rather than booleans, so any int value can be stored; the
         * class does not limit them to 0 and 1.
         */
        private int isRecommend;
        private int isTop;
        private int createUser;
        /**
         * Four separate detail strings follow (Web, App, Ad, Webad); none is derived from another,
         * so each must be set on its own.
         */
        private String businessDetailsWeb;
        private String businessDetailsApp;
        private Object discount;
        private String other;
        private String planBook;
        /**
         * status, groundingStatus and mGroundingStatus are three independent int fields; the class
         * relates none of them.
         */
        private int status;
        /**
         * commentList is typed Object rather than List, so a caller iterating it must check its
         * runtime type first.
         */
        private Object commentList;
        private Object categoryName;
        /**
         * token and the three share fields are Object; reading them as text needs an instanceof
         * check or a cast.
         */
        private Object token;
        private Object shareImg;
        private Object shareTitle;
        private Object shareContent;
        /**
         * sortNum is stored as given; ordering entries by it is left to callers, since setList
         * keeps whatever order it receives.
         */
        private int sortNum;
        private String businessDetailsAd;
        private String businessDetailsWebad;
        private int groundingStatus;
        private Object planBookPhoto;
        private Object hotWordId;
        private int isMap;
        private String coverVideo;
        private Object url;
        private String founder;
        /**
         * Accessors for the m-prefixed fields capitalise the letter after get and set, as in
         * getMGroundingStatus and setMClick.
         */
        private int mGroundingStatus;
        /**
         * Object-typed despite the list-like name, so callers must check the runtime type before
         * iterating.
         */
        private Object enterBrandCityList;
        private String title;
        private String keyword;
        private Object seoContent;
        private String slogan;
        private Object webInfo;
        /**
         * Click counters per channel: baseClick, pcClick, mClick, appClick and wxClick are
         * separate ints and the class keeps no total; a caller summing 10, 4, 3, 2 and 1 computes
         * 20 itself.
         */
        private int baseClick;
        private int pcClick;
        private int mClick;
        private int appClick;
        private int wxClick;
        /**
         * Consult counters mix types: baseConsult, pcConsult and wxConsult are ints while mConsult
         * and appConsult are Strings, so a total needs those two parsed first, and
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private int baseConsult;
        private int pcConsult;
        private String mConsult;
        private String appConsult;
        private int wxConsult;
        private Object foundingTime;
        /**
         * directSale and joinIn are plain ints with no range enforced here.
         */
        private int directSale;
        private int joinIn;
        /**
         * products through brandTags are Object fields whose shape the class does not fix; a
         * caller must inspect each value's runtime type.
         */
        private Object products;
        private Object coreHighlights;
        private Object headquartersCity;
        private Object specialTags;
        private Object platformTags;
        private Object brandTags;
        /**
         * brandPhoto is separate from brandLogo above, so setting one leaves the other unchanged.
         */
        private String brandPhoto;
        private String brandName;
        /**
         * collection is an Object like the tag fields and reads as null until setCollection runs.
         */
        private Object collection;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getLocations() {
            return locations;
        }

        public void setLocations(String locations) {
            this.locations = locations;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        /**
         * Returns an Object; cast only after checking its type, since the setter accepts any
         * value.
         */
        public Object getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(Object provinceName) {
            this.provinceName = provinceName;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public Object getAreaName() {
            return areaName;
        }

        public void setAreaName(Object areaName) {
            this.areaName = areaName;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getBusinessMode() {
            return businessMode;
        }

        public void setBusinessMode(int businessMode) {
            this.businessMode = businessMode;
        }

        public int getJoiningFee() {
            return joiningFee;
        }

        public void setJoiningFee(int joiningFee) {
            this.joiningFee = joiningFee;
        }

        /**
         * Returns the Object joinFee, not the int joiningFee.
         */
        public Object getJoinFee() {
            return joinFee;
        }

        public void setJoinFee(Object joinFee) {
            this.joinFee = joinFee;
        }

        /**
         * Returns the stored int directly, with no conversion.
         */
        public int getInvestmentCosts() {
            return investmentCosts;
        }

        public void setInvestmentCosts(int investmentCosts) {
            this.investmentCosts = investmentCosts;
        }

        public int getNumberOfStores() {
            return numberOfStores;
        }

        public void setNumberOfStores(int numberOfStores) {
            this.numberOfStores = numberOfStores;
        }

        public String getPrincipalName() {
            return principalName;
        }

        public void setPrincipalName(String principalName) {
            this.principalName = principalName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getJoinLicense() {
            return joinLicense;
        }

        public void setJoinLicense(String joinLicense) {
            this.joinLicense = joinLicense;
        }

        public String getDoorPhoto() {
            return doorPhoto;
        }

        public void setDoorPhoto(String doorPhoto) {
            this.doorPhoto = doorPhoto;
        }

        public String getInStorePhotos() {
            return inStorePhotos;
        }

        public void setInStorePhotos(String inStorePhotos) {
            this.inStorePhotos = inStorePhotos;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        /**
         * Returns the raw int flag, so any value the setter received passes through unchanged.
         */
        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public String getBusinessDetailsWeb() {
            return businessDetailsWeb;
        }

        public void setBusinessDetailsWeb(String businessDetailsWeb) {
            this.businessDetailsWeb = businessDetailsWeb;
        }

        public String getBusinessDetailsApp() {
            return businessDetailsApp;
        }

        public void setBusinessDetailsApp(String businessDetailsApp) {
            this.businessDetailsApp = businessDetailsApp;
        }

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
            this.discount = discount;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getPlanBook() {
            return planBook;
        }

        public void setPlanBook(String planBook) {
            this.planBook = planBook;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns Object, so a list must be cast after an instanceof check.
         */
        public Object getCommentList() {
            return commentList;
        }

        public void setCommentList(Object commentList) {
            this.commentList = commentList;
        }

        public Object getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(Object categoryName) {
            this.categoryName = categoryName;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public Object getShareImg() {
            return shareImg;
        }

        public void setShareImg(Object shareImg) {
            this.shareImg = shareImg;
        }

        public Object getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(Object shareTitle) {
            this.shareTitle = shareTitle;
        }

        public Object getShareContent() {
            return shareContent;
        }

        public void setShareContent(Object shareContent) {
            this.shareContent = shareContent;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public String getBusinessDetailsAd() {
            return businessDetailsAd;
        }

        public void setBusinessDetailsAd(String businessDetailsAd) {
            this.businessDetailsAd = businessDetailsAd;
        }

        public String getBusinessDetailsWebad() {
            return businessDetailsWebad;
        }

        public void setBusinessDetailsWebad(String businessDetailsWebad) {
            this.businessDetailsWebad = businessDetailsWebad;
        }

        public int getGroundingStatus() {
            return groundingStatus;
        }

        public void setGroundingStatus(int groundingStatus) {
            this.groundingStatus = groundingStatus;
        }

        public Object getPlanBookPhoto() {
            return planBookPhoto;
        }

        public void setPlanBookPhoto(Object planBookPhoto) {
            this.planBookPhoto = planBookPhoto;
        }

        public Object getHotWordId() {
            return hotWordId;
        }

        public void setHotWordId(Object hotWordId) {
            this.hotWordId = hotWordId;
        }

        public int getIsMap() {
            return isMap;
        }

        public void setIsMap(int isMap) {
            this.isMap = isMap;
        }

        public String getCoverVideo() {
            return coverVideo;
        }

        public void setCoverVideo(String coverVideo) {
            this.coverVideo = coverVideo;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public String getFounder() {
            return founder;
        }

        public void setFounder(String founder) {
            this.founder = founder;
        }

        /**
         * Reads the mGroundingStatus field; the getter name capitalises the M.
         */
        public int getMGroundingStatus() {
            return mGroundingStatus;
        }

        public void setMGroundingStatus(int mGroundingStatus) {
            this.mGroundingStatus = mGroundingStatus;
        }

        public Object getEnterBrandCityList() {
            return enterBrandCityList;
        }

        public void setEnterBrandCityList(Object enterBrandCityList) {
            this.enterBrandCityList = enterBrandCityList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public Object getSeoContent() {
            return seoContent;
        }

        public void setSeoContent(Object seoContent) {
            this.seoContent = seoContent;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public Object getWebInfo() {
            return webInfo;
        }

        public void setWebInfo(Object webInfo) {
            this.webInfo = webInfo;
        }

        /**
         * Each click getter returns its own counter only; none adds in the others.
         */
        public int getBaseClick() {
            return baseClick;
        }

        public void setBaseClick(int baseClick) {
            this.baseClick = baseClick;
        }

        public int getPcClick() {
            return pcClick;
        }

        public void setPcClick(int pcClick) {
            this.pcClick = pcClick;
        }

        public int getMClick() {
            return mClick;
        }

        public void setMClick(int mClick) {
            this.mClick = mClick;
        }

        public int getAppClick() {
            return appClick;
        }

        public void setAppClick(int appClick) {
            this.appClick = appClick;
        }

        public int getWxClick() {
            return wxClick;
        }

        public void setWxClick(int wxClick) {
            this.wxClick = wxClick;
        }

        public int getBaseConsult() {
            return baseConsult;
        }

        public void setBaseConsult(int baseConsult) {
            this.baseConsult = baseConsult;
        }

        public int getPcConsult() {
            return pcConsult;
        }

        public void setPcConsult(int pcConsult) {
            this.pcConsult = pcConsult;
        }

        /**
         * Returns text, not a number, unlike getPcConsult.
         */
        public String getMConsult() {
            return mConsult;
        }

        public void setMConsult(String mConsult) {
            this.mConsult = mConsult;
        }

        public String getAppConsult() {
            return appConsult;
        }

        public void setAppConsult(String appConsult) {
            this.appConsult = appConsult;
        }

        public int getWxConsult() {
            return wxConsult;
        }

        public void setWxConsult(int wxConsult) {
            this.wxConsult = wxConsult;
        }

        public Object getFoundingTime() {
            return foundingTime;
        }

        public void setFoundingTime(Object foundingTime) {
            this.foundingTime = foundingTime;
        }

        public int getDirectSale() {
            return directSale;
        }

        public void setDirectSale(int directSale) {
            this.directSale = directSale;
        }

        public int getJoinIn() {
            return joinIn;
        }

        public void setJoinIn(int joinIn) {
            this.joinIn = joinIn;
        }

        public Object getProducts() {
            return products;
        }

        public void setProducts(Object products) {
            this.products = products;
        }

        public Object getCoreHighlights() {
            return coreHighlights;
        }

        public void setCoreHighlights(Object coreHighlights) {
            this.coreHighlights = coreHighlights;
        }

        public Object getHeadquartersCity() {
            return headquartersCity;
        }

        public void setHeadquartersCity(Object headquartersCity) {
            this.headquartersCity = headquartersCity;
        }

        public Object getSpecialTags() {
            return specialTags;
        }

        public void setSpecialTags(Object specialTags) {
            this.specialTags = specialTags;
        }

        public Object getPlatformTags() {
            return platformTags;
        }

        public void setPlatformTags(Object platformTags) {
            this.platformTags = platformTags;
        }

        public Object getBrandTags() {
            return brandTags;
        }

        public void setBrandTags(Object brandTags) {
            this.brandTags = brandTags;
        }

        public String getBrandPhoto() {
            return brandPhoto;
        }

        public void setBrandPhoto(String brandPhoto) {
            this.brandPhoto = brandPhoto;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * Returns whatever setCollection last stored, or null if it never ran.
         */
        public Object getCollection() {
            return collection;
        }

        public void setCollection(Object collection) {
            this.collection = collection;
        }
    }
}
