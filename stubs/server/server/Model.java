package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (see Main): the records the stand-in server keeps. Gson writes their fields by
 * name, the way the app's entity classes read them; transient fields stay on the server. A field
 * typed User is written as the app's SimpleUser (see Api.G).
 */
final class Model {
    private Model() {
    }

    /** A lookup row {id,name}: areas, sections, positions, pay units, industries, degrees... */
    static class Named {
        long id;
        String name;
        transient int days;              // date intervals: published within this many days, 0 = any
        transient List<Named> children;  // areas: the next level down
        transient Named parent;
        transient int level;             // areas: 1 province, 2 city, 3 district
    }

    /** What data.json holds. */
    static class Data {
        List<Named> areas, sections, payUnits, dateIntervals, industries, companyNatures, quantityScales,
                degrees, grades, complainTypes, infoPlatformTypes;
        Map<String, List<Named>> positions;  // per section id
        List<Banner> banners;
        List<Info> news;
    }

    /** A banner image (the app's MessageImage). */
    static class Banner {
        int id, type;
        String url, alt, name, title, descript, interlinkingUrl;
    }

    /** A news item (the app's Infomation). titleImage, url and isFavor are set per request. */
    static class Info {
        long id;
        String title, content, mediaPlatform, createTime, titleImage, url;
        int readNum, clickLikeNum, discussNum;
        boolean isFavor;
        transient int newsType, daysAgo;
        transient String image;
    }

    static class User {
        long id;
        String loginName, email, nickName, headImage, backgroundImage, indiviSign, easemobName, easemobKey,
                lastLoginTime;
        int sex, userType, unreadResumeCount, resumeIntrodPercent, enterpriseInfoPercent;
        transient String password;
    }

    static class Resume {
        long id;
        int sex;
        String userName, nation, userStature;
        int userAge;
        long qq;
        String userImage, mobilePhone, email;
        boolean infoForShow;
        Named province, city, district;
        String ugrade;
        Named degrees, grade;
        String specialty, detailedAddress, userAtSchool, workIntention, introduce, workExprience, winnerExperience,
                goodSkills, freeTime;
    }

    static class Enterprise {
        long id;
        User userVo;
        String name, logoImage, licenseNo;
        Named industry, companyNature, quantityScale, province, city, district;
        String detailedAddress, websiteAddress, contacts, phone, email, enterprisePhil, schoolMotto, enterpriseDesc,
                businessLicenseImage;
        boolean businessLicenseCheck;
    }

    static class Recruit {
        long id;
        Enterprise enterprise;
        String title, titleImage;
        Named position, province, city, district;
        String detailedAddress;
        int needNum;
        String salaryDay;
        Named meteringMode;
        String contacts, phone, email, workDesc;
        Named section;
        int workingWeek;
        Named infoPlatformType;
        String createTime, recruitEnableTime;
        transient long order;    // list order: raised on create and refresh
        transient long enabledAt; // millis of the last create or refresh
    }

    /** A resume sent for a job (the app's UserResumeItem). */
    static class ResumeItem {
        long id;
        User userVo;
        String sendTime;
        Resume userResume;
        Recruit recruitInfo;
        boolean readed;
        transient User owner; // the enterprise's user who receives it; null when sent to an email only
        transient String introduce, email;
    }

    /** The app's CollectionItem; recruitInfo or infomation is filled by type. */
    static class Favorite {
        long id;
        int type;
        Recruit recruitInfo;
        Info infomation;
        transient User user;
    }

    static class Complaint {
        long id;
        Recruit recruit;
        Named type;
        String content, time;
        User user;
    }

    /** A friend-circle post (the app's FriendCircle). isSelfClickLike is set per viewer. */
    static class Circle {
        Long id;
        User publishUserVo;
        int publishType = 1;
        String content;
        int discussNum, clickLikeNum;
        boolean isSelfClickLike;
        String publishTime;
        List<Map<String, String>> images = new ArrayList<>();
        String imagesJson;
        int contentType;
        transient Set<Long> likers = new HashSet<>();
    }

    /** The app's CircleCommentItem. */
    static class Comment {
        int id;
        User activeUserVo, quiltUserVo;
        String discussTime, content;
        transient Circle circle;
    }

    /** The app's ApplyForFriend. */
    static class Apply {
        long id, applyUserId, examinationUserId;
        String applyTime;
        int approval;
        boolean handled;
        transient String applyDesc;
    }

    /** A conversation between two users; written as the app's MessageListItem by Friends.talkView. */
    static class Talk {
        long id;
        User user1, user2;
        int unread1, unread2;
        List<Message> messages = new ArrayList<>();
    }

    static class Message {
        long id;
        User sender, taker;
        String content, sendTime;
        boolean read;
    }
}
